// Stand-in for the game's item component type: a key for one kind of component on a stack.
package net.minecraft.component;

public final class DataComponentType<T> {
}
