package net.minecraft;

/** Stand-in for SimpleOption, on/off only: a value and the toggle that flips it. */
public class class_7172<T> {

    private final class_2561 caption;
    private T value;

    public class_7172(class_2561 caption, T value) {
        this.caption = caption;
        this.value = value;
    }

    public T method_41753() {
        return value;
    }

    /** Host side: sets the value. */
    public void setValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public class_339 method_18520(class_315 options, int x, int y, int width) {
        return class_5676.method_32613((Boolean) value)
                .method_32617(x, y, width, 20, caption, (button, flipped) -> this.value = (T) flipped);
    }
}
