package net.minecraft;

/** Stand-in for MinecraftClient: the one client, its open screen, player, options and sound manager. */
public class class_310 {

    private static final class_310 INSTANCE = new class_310();

    /** Host side: the scaled window size, the game's default window at GUI scale 1. */
    public final int scaledWidth = 854;
    public final int scaledHeight = 480;

    public class_437 field_1755;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.init(this, scaledWidth, scaledHeight);
        }
    }

    public class_1144 method_1483() {
        return soundManager;
    }
}
