package net.minecraft;

/** Stand-in for RenderTickCounter: a parameter type of the Fabric callbacks. */
public class class_9779 {
}
