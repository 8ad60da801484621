package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Screen: holds its child widgets, draws them and hands them the mouse. */
public class class_437 {

    private final class_2561 title;
    private final List<class_339> children = new ArrayList<>();
    private class_339 pressed;

    public int field_22789;
    public int field_22790;
    public class_310 field_22787;
    public class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Host side: the client sets the screen up at its scaled size. */
    public void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_41843() {
        children.clear();
        method_25426();
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public boolean method_25421() {
        return true;
    }

    /** Host side: a left click at a point goes to the child under it. */
    public void click(int x, int y) {
        pressed = null;
        for (class_339 child : children) {
            if (child.contains(x, y)) {
                pressed = child;
                child.click(x, y);
                return;
            }
        }
    }

    /** Host side: the release goes to the child that took the click. */
    public void release(int x, int y) {
        if (pressed != null) {
            class_339 child = pressed;
            pressed = null;
            child.method_25357(new class_11909(x, y));
        }
    }
}
