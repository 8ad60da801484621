package net.minecraft;

/** Stand-in for PlayerEntity: a parameter type of the Fabric callbacks. */
public class class_1657 {
}
