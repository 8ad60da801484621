/*
 * A record here, whereas the game's SoundInstance is an interface.
 */
package net.minecraft;

/** Stand-in for SoundInstance: a sound's id, category and position. */
public record class_1113(class_2960 id, class_3419 category, double x, double y, double z) {

    public class_3419 method_4774() {
        return category;
    }

    public class_2960 method_4775() {
        return id;
    }

    public double method_4784() {
        return x;
    }

    public double method_4779() {
        return y;
    }

    public double method_4778() {
        return z;
    }
}
