package net.minecraft;

/** Stand-in for GameOptions: the one option the mod reads, Show Subtitles, off at first. */
public class class_315 {

    private final class_7172<Boolean> showSubtitles =
            new class_7172<>(class_2561.method_43470("Show Subtitles"), false);

    public class_7172<Boolean> method_42443() {
        return showSubtitles;
    }
}
