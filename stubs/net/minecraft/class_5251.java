// Stand-in for the game's text colour, written from what the mod calls.
package net.minecraft;

public record class_5251(class_124 formatting) {
    /** The colour of a formatting. */
    public static class_5251 method_27718(class_124 formatting) {
        return new class_5251(formatting);
    }
}
