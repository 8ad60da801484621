package net.minecraft;

/** Stand-in for ClickableWidget: a box with a message that it draws as text. */
public abstract class class_339 {

    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_25357(class_11909 click) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        context.method_51439(textRenderer, message, x + (width - textRenderer.method_27525(message)) / 2,
                y + (height - 8) / 2, 0xFFFFFFFF, true);
    }

    /** Host side: whether the point lies on the widget. */
    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** Host side: a left click at the point. */
    public void click(int px, int py) {
    }
}
