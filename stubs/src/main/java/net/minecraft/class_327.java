package net.minecraft;

/** Stand-in for TextRenderer: a fixed 6 px a character, 9 px a line. */
public class class_327 {

    public final int field_2000 = 9;

    public int method_27525(class_2561 text) {
        return 6 * text.getString().length();
    }
}
