// Stand-in for the game's text style, written from what the mod calls: only its colour.
package net.minecraft;

public record class_2583(class_5251 color) {
    /** The empty style, with no colour. */
    public static final class_2583 field_24360 = new class_2583(null);

    /** This style with another colour. */
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color);
    }
}
