package net.minecraft;

/** Stand-in for World: a parameter type of the Fabric callbacks. */
public class class_1937 {
}
