package net.minecraft;

/** Stand-in for Click: where the mouse is. */
public record class_11909(double x, double y) {
}
