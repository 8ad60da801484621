package net.minecraft;

/** Stand-in for Formatting: the colours and styles the mod uses. */
public enum class_124 {
    field_1054,
    field_1067,
    field_1075,
    field_1076
}
