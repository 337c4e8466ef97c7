// Stand-in for the game's item stack, written from what the mod calls: its damage, components and NBT.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.component.DataComponentType;

public class class_1799 {
    private final int maxDamage;
    private final int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private final class_2487 nbt = new class_2487();

    /** A max damage of 0 or less makes a stack that isn't damageable. */
    public class_1799(int maxDamage, int damage) {
        this.maxDamage = maxDamage;
        this.damage = damage;
    }

    /** Damageable. */
    public boolean method_7963() { return maxDamage > 0; }

    /** Max damage. */
    public int method_7936() { return maxDamage; }

    /** Damage. */
    public int method_7919() { return damage; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public class_2487 getNbt() { return nbt; }
}
