package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Stand-in for DrawContext, in place of the game's renderer: each call is recorded as a line of
 * text, its points passed through the current matrix.
 */
public class class_332 {

    private final int width;
    private final int height;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    /** Host side: the lines drawn so far. */
    public final List<String> lines = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /**
     * The corners are recorded as passed, while Minecraft's fill first swaps them into order, so
     * either corner may come first here.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        lines.add("fill " + point(x1, y1) + " " + point(x2, y2) + " " + color(argb));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
        lines.add("gradient " + point(x1, y1) + " " + point(x2, y2) + " " + color(top) + " " + color(bottom));
    }

    public void method_73198(int x, int y, int width, int height, int argb) {
        lines.add("border " + point(x, y) + " " + point(x + width, y + height) + " " + color(argb));
    }

    public void method_71048() {
        lines.add("layer");
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int argb, boolean shadow) {
        lines.add("text \"" + text.getString() + "\" " + point(x, y) + " " + color(argb) + (shadow ? " shadow" : ""));
    }

    private String point(int x, int y) {
        Vector2f p = matrices.transformPosition(new Vector2f(x, y));
        return Math.round(p.x) + " " + Math.round(p.y);
    }

    private static String color(int argb) {
        return String.format("#%08X", argb);
    }
}
