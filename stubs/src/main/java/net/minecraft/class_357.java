package net.minecraft;

/** Stand-in for SliderWidget: a click sets the value from the mouse position. */
public abstract class class_357 extends class_339 {

    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void click(int px, int py) {
        field_22753 = class_3532.method_15350((px - (x + 4)) / (double) (width - 8), 0.0, 1.0);
        // Calls method_25344 even when the clamped value is unchanged; Minecraft calls it only on
        // a change.
        method_25344();
        method_25346();
    }
}
