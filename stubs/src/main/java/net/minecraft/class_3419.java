package net.minecraft;

/** Stand-in for SoundCategory: master, blocks, ui and hostile. */
public enum class_3419 {
    field_15250,
    field_15245,
    field_61058,
    field_15251
}
