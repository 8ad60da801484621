package net.minecraft;

/** Stand-in for CyclingButtonWidget, on/off only: a click flips the value and calls back. */
public class class_5676<T> extends class_339 {

    private final class_2561 optionText;
    private final class_5678<T> callback;
    private boolean value;

    private class_5676(int x, int y, int width, int height, class_2561 optionText, boolean value, class_5678<T> callback) {
        super(x, y, width, height, message(optionText, value));
        this.optionText = optionText;
        this.value = value;
        this.callback = callback;
    }

    public static class_5677<Boolean> method_32613(boolean initial) {
        return new class_5677<>(initial);
    }

    private static class_2561 message(class_2561 optionText, boolean value) {
        // The caption is built from literals, where Minecraft builds it from translation keys, so
        // it reads ": ON" or ": OFF" whatever the language.
        return class_2561.method_43470("").method_10852(optionText)
                .method_10852(class_2561.method_43470(value ? ": ON" : ": OFF"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void click(int px, int py) {
        value = !value;
        method_25355(message(optionText, value));
        callback.onValueChange(this, (T) Boolean.valueOf(value));
    }

    /** Builder. */
    public static class class_5677<T> {
        private final boolean initial;

        class_5677(boolean initial) {
            this.initial = initial;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5678<T> callback) {
            return new class_5676<>(x, y, width, height, optionText, initial, callback);
        }
    }

    /** Callback. */
    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
