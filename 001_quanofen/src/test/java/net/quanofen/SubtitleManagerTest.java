/*
 * Checks the list that SubtitleManager keeps. A repeated subtitle updates its entry's position and
 * time in place. The list holds at most five entries under the default settings, dropping the
 * oldest. Entries fade and expire according to the configured duration.
 */
package net.quanofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.quanofen.hud.SubtitleEntry;
import net.quanofen.hud.SubtitleManager;

class SubtitleManagerTest {

    @BeforeEach
    void reset() {
        Host.reset();
    }

    @Test
    void aRepeatRefreshesItsEntryInsteadOfAddingOne() {
        Host.hear("sub.a", 0, 10);
        Host.hear("sub.b", 0, 10);
        SubtitleEntry first = SubtitleManager.visibleEntries().get(0);
        // Ages the first entry by 2 seconds so that the check below can see its timestamp move.
        first.lastHeardAtMillis -= 2000;

        Host.hear("sub.a", 5, 20);

        // The order is unchanged, so the repeat keeps its place instead of moving to the end.
        assertEquals(List.of("sub.a", "sub.b"), Host.heard());
        assertEquals(5.0, first.x);
        assertEquals(20.0, first.z);
        assertTrue(System.currentTimeMillis() - first.lastHeardAtMillis < 1000);
    }

    @Test
    void pastMaxLinesTheOldestGoes() {
        for (int i = 1; i <= 6; i++) {
            Host.hear("sub." + i, 0, 10);
        }

        // Six sounds against the default limit of five drop sub.1, the oldest.
        assertEquals(List.of("sub.2", "sub.3", "sub.4", "sub.5", "sub.6"), Host.heard());
    }

    @Test
    void entriesFadeOverTheLastHalfSecondAndExpireAfter3000MsTimesTheMultiplier() {
        Host.hear("sub.a", 0, 10);
        SubtitleEntry entry = SubtitleManager.visibleEntries().get(0);
        long duration = SubtitleManager.durationMillis();
        // 3000 ms times the default multiplier of 1.5.
        assertEquals(4500, duration);

        long now = System.currentTimeMillis();
        entry.lastHeardAtMillis = now - 3900;
        assertEquals(1.0F, entry.fadeAlpha(now, duration, SubtitleManager.fadeOutMillis()));
        entry.lastHeardAtMillis = now - 4250;
        // At age 4250 the entry is 250 ms from its 4500 ms end, half of the 500 ms fade, so its
        // alpha is 0.5. At 3900 it is 600 ms from the end and has not started fading.
        assertEquals(0.5F, entry.fadeAlpha(now, duration, SubtitleManager.fadeOutMillis()));
        assertEquals(List.of("sub.a"), Host.heard());

        // A fresh timestamp 4600 ms in the past is beyond 4500, so visibleEntries leaves it out.
        entry.lastHeardAtMillis = System.currentTimeMillis() - 4600;
        assertEquals(List.of(), Host.heard());
    }
}
