package net.minecraft;

/** Stand-in for BlockState: a parameter type of the Fabric callbacks. */
public class class_2680 {
}
