/*
 * Holds one caption line: its text and category are fixed, while the source position and
 * last-heard time are replaced by refresh each time the sound repeats. Expiry and fade are both
 * measured from that last-heard time.
 */
package net.quanofen.hud;

import net.minecraft.class_2561;
import net.minecraft.class_3419;

public final class SubtitleEntry {

    public final class_2561 text;
    public final class_3419 category;

    public double x;
    public double y;
    public double z;

    public long lastHeardAtMillis;

    public SubtitleEntry(class_2561 text, class_3419 category, double x, double y, double z, long nowMillis) {
        this.text = text;
        this.category = category;
        this.x = x;
        this.y = y;
        this.z = z;
        this.lastHeardAtMillis = nowMillis;
    }

    public void refresh(double x, double y, double z, long nowMillis) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.lastHeardAtMillis = nowMillis;
    }

    public boolean isExpired(long nowMillis, long durationMillis) {
        // The comparison is strictly greater than, so an entry whose age equals the duration is
        // not yet expired, although its fade alpha is already 0.
        return nowMillis - lastHeardAtMillis > durationMillis;
    }

    /**
     * Alpha stays at 1 until the last fadeOutMillis of the lifetime, then falls linearly. Example:
     * with a duration of 3000, a fade of 500 and an age of 2800, remaining is 200 and alpha is
     * 0.4. Past the duration, remaining is negative and alpha is clamped to 0.
     */
    public float fadeAlpha(long nowMillis, long durationMillis, long fadeOutMillis) {
        long age = nowMillis - lastHeardAtMillis;
        long remaining = durationMillis - age;
        if (remaining >= fadeOutMillis) {
            return 1.0F;
        }
        return Math.max(0.0F, remaining / (float) fadeOutMillis);
    }
}
