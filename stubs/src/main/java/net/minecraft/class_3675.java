package net.minecraft;

/** Stand-in for InputUtil: the kinds of input a key binding reads. */
public final class class_3675 {

    private class_3675() {
    }

    /** Type. */
    public enum class_307 {
        field_1668
    }
}
