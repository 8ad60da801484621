package net.minecraft;

/** Stand-in for TextWidget: a label. */
public class class_7842 extends class_339 {

    public class_7842(int x, int y, int width, int height, class_2561 message, class_327 textRenderer) {
        super(x, y, width, height, message);
    }
}
