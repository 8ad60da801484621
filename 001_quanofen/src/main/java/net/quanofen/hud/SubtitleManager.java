/*
 * Holds the active caption entries: the sound listener writes them and the renderer reads them.
 * onSoundHeard refreshes an entry that has equal text, or otherwise appends a new one and trims
 * the oldest beyond the configured maxLines. visibleEntries removes expired entries and returns
 * the list itself.
 */
package net.quanofen.hud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.quanofen.config.QuanoFenConfig;
import net.minecraft.class_2561;
import net.minecraft.class_3419;

public final class SubtitleManager {

    private static final long BASE_DURATION_MILLIS = 3000L;
    private static final long FADE_OUT_MILLIS = 500L;

    /**
     * The copy-on-write list lets the renderer iterate while the listener adds. Order is insertion
     * order, oldest first, and refreshing an entry does not move it.
     */
    private static final List<SubtitleEntry> ENTRIES = new CopyOnWriteArrayList<>();

    private SubtitleManager() {
    }

    public static void onSoundHeard(class_2561 text, class_3419 category, double x, double y, double z) {
        long now = System.currentTimeMillis();

        // A repeated subtitle refreshes the existing entry instead of adding a new line.
        for (SubtitleEntry entry : ENTRIES) {
            if (entry.text.equals(text)) {
                entry.refresh(x, y, z, now);
                return;
            }
        }

        ENTRIES.add(new SubtitleEntry(text, category, x, y, z, now));

        int maxLines = QuanoFenConfig.get().maxLines;
        // Index 0 is the oldest insertion. If maxLines is 0 or less, this removes every entry,
        // including the one just added.
        while (ENTRIES.size() > maxLines) {
            ENTRIES.remove(0);
        }
    }

    public static List<SubtitleEntry> visibleEntries() {
        long now = System.currentTimeMillis();
        long duration = durationMillis();
        ENTRIES.removeIf(entry -> entry.isExpired(now, duration));
        // Returns the shared list rather than a copy, so callers see later changes. An iteration
        // already in progress keeps working on the snapshot it started with.
        return ENTRIES;
    }

    public static long durationMillis() {
        // Read from the config on every call. Example: a multiplier of 1.5 gives 4500 ms, with the
        // cast dropping any fraction.
        return (long) (BASE_DURATION_MILLIS * QuanoFenConfig.get().durationMultiplier);
    }

    public static long fadeOutMillis() {
        return FADE_OUT_MILLIS;
    }

    public static void clear() {
        ENTRIES.clear();
    }
}
