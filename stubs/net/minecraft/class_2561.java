// Stand-in for the game's text, written from what the mod calls.
package net.minecraft;

public interface class_2561 {
    /** The whole line: this text followed by its appended siblings. */
    String getString();

    /** A copy that can be appended to without changing this text. */
    class_5250 method_27661();

    /** A literal text. */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }
}
