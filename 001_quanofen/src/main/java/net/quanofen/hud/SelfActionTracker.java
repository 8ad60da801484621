/*
 * Keeps a short list of block positions the player acted on, so the listener can hide block sounds
 * caused by those actions. record stores a block's centre with a timestamp and prunes stale
 * entries, and matchesRecentSelfAction reports whether any entry under 600 ms old lies within 1.5
 * blocks of a sound.
 */
package net.quanofen.hud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2338;

public final class SelfActionTracker {

    private static final long WINDOW_MILLIS = 600L;
    /**
     * 1.5 squared, which is 2.25.
     */
    private static final double MATCH_RADIUS_SQ = 1.5 * 1.5;

    private record Action(double x, double y, double z, long time) {
    }

    /**
     * A copy-on-write list lets the sound listener iterate over it while record adds to it.
     */
    private static final List<Action> RECENT = new CopyOnWriteArrayList<>();

    private SelfActionTracker() {
    }

    public static void record(class_2338 pos) {
        // Adding 0.5 to each coordinate moves the point from the block's corner to its centre,
        // which is where block sounds are placed.
        RECENT.add(new Action(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                System.currentTimeMillis()));
        long now = System.currentTimeMillis();
        // Pruning only happens here, so matchesRecentSelfAction still skips entries that have gone
        // stale since the last record.
        RECENT.removeIf(a -> now - a.time() > WINDOW_MILLIS);
    }

    public static boolean matchesRecentSelfAction(double x, double y, double z) {
        long now = System.currentTimeMillis();
        for (Action action : RECENT) {
            if (now - action.time() > WINDOW_MILLIS) {
                continue;
            }
            double dx = x - action.x();
            double dy = y - action.y();
            double dz = z - action.z();
            if (dx * dx + dy * dy + dz * dz < MATCH_RADIUS_SQ) {
                return true;
            }
        }
        return false;
    }
}
