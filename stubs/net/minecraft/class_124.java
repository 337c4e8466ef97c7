// Stand-in for the game's text formatting, written from what the mod calls: only the colours it uses.
package net.minecraft;

public enum class_124 {
    field_1060, // green
    field_1054, // yellow
    field_1061, // red
    field_1063, // dark gray
    field_1080  // gray
}
