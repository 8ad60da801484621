package net.minecraft;

/** Stand-in for ClientPlayerEntity: where the player stands and which way it faces. */
public class class_746 extends class_1657 {

    private static final double EYE_HEIGHT = 1.62;

    private final double x;
    private final double y;
    private final double z;
    private final float yaw;

    /** Host side: feet at x, y, z, facing yaw degrees (0 faces +z). */
    public class_746(double x, double y, double z, float yaw) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_33571() {
        return new class_243(x, y + EYE_HEIGHT, z);
    }

    public float method_36454() {
        return yaw;
    }
}
