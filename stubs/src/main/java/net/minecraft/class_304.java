package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for KeyBinding: counts the presses of its key until they are taken. */
public class class_304 {

    private static final List<class_304> BOUND = new ArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Host side: the binding joins the controls, as Fabric's registration does. */
    public static void bind(class_304 binding) {
        BOUND.add(binding);
    }

    /** Host side: the key with this GLFW code is pressed. */
    public static void press(int code) {
        for (class_304 binding : BOUND) {
            if (binding.code == code) {
                binding.timesPressed++;
            }
        }
    }

    /** Category. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
