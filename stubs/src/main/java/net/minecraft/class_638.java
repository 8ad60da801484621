package net.minecraft;

/** Stand-in for ClientWorld: a parameter type of the Fabric callbacks. */
public class class_638 extends class_1937 {
}
