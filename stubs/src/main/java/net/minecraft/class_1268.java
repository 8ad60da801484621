package net.minecraft;

/** Stand-in for Hand: a parameter type of the Fabric callbacks. */
public enum class_1268 {
    field_5808
}
