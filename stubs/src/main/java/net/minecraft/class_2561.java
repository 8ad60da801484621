package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Stand-in for Text: a literal or a translatable key with arguments, plus appended parts. */
public class class_2561 {

    /** Host side: the language, key to format, filled from the mod's language file. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, null, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    /** Formatting only colours the text, which the recorded lines leave out. */
    public class_2561 method_27692(class_124 format) {
        // The format is ignored and the style left as it was, unlike Minecraft, which applies the
        // format to this text's style.
        return this;
    }

    /**
     * Every format given is ignored here too.
     */
    public class_2561 method_27695(class_124... formats) {
        return this;
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder();
        if (literal != null) {
            out.append(literal);
        } else if (LANGUAGE.containsKey(key)) {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                shown[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
            }
            out.append(String.format(LANGUAGE.get(key), shown));
        } else {
            out.append(key);
        }
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2561 other && Objects.equals(literal, other.literal)
                && Objects.equals(key, other.key) && Arrays.equals(args, other.args)
                && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), siblings);
    }
}
