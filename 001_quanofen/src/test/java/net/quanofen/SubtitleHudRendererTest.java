/*
 * Checks the HUD by drawing one frame through Host.frame and reading its draw lines. The tests
 * cover pings placed around the screen centre by the sound's bearing from the player's yaw, and
 * captions stacked from the bottom. They also cover pings close in angle pushed outward, pings
 * skipped when too near or too old, and the cases where nothing is drawn. Settings are changed on
 * the live object from QuanoFenConfig.get, and the next frame reflects them.
 */
package net.quanofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.quanofen.config.QuanoFenConfig;
import net.quanofen.hud.SubtitleHudRenderer;
import net.quanofen.hud.SubtitleManager;

/** The HUD at 854 x 480: the screen centre is 427, 240; pings sit 100 px out by default. */
class SubtitleHudRendererTest {

    @BeforeEach
    void reset() {
        Host.reset();
    }

    /** A sound 10 blocks away at this bearing from the player, who faces +z. */
    private static void hearAt(String subtitleKey, double bearingDeg) {
        // With yaw 0 the player faces +z. Bearing 0 puts the sound at 0, 10, straight ahead, and
        // bearing 90 puts it at -10, 0, which is ahead once the yaw is 90.
        double rad = Math.toRadians(bearingDeg);
        Host.hear(subtitleKey, -10 * Math.sin(rad), 10 * Math.cos(rad));
    }

    @Test
    void aPingIsDrawnAroundTheCentreAtItsBearingFromTheYaw() {
        // Facing -x: -x is straight ahead and +z is on the left.
        Host.CLIENT.field_1724 = new class_746(0, 64, 0, 90);
        Host.hear("sub.ahead", -10, 0);
        Host.hear("sub.left", 0, 10);

        class_332 context = Host.frame();
        int[] ahead = Host.textAt(context, "sub.ahead");
        int[] left = Host.textAt(context, "sub.left");
        // Ahead means y below 140 and x between 373 and 427. Left means x below 327 and y within
        // 10 px of 240.
        assertTrue(ahead[1] < 240 - 100 && ahead[0] < 427 && ahead[0] > 427 - 54, "ahead: above the centre");
        assertTrue(left[0] < 427 - 100 && Math.abs(left[1] - 240) < 10, "left: left of the centre");
    }

    @Test
    void captionsStackUpFromTheBottomNewestLowest() {
        QuanoFenConfig cfg = QuanoFenConfig.get();
        cfg.showDirectionRadar = false;
        cfg.showBottomCaptions = true;
        cfg.showBackground = true;
        cfg.colorByCategory = false;
        // sub.b is heard last, so it must take the lowest box.
        Host.hear("sub.a", 0, 10);
        Host.hear("sub.b", 0, -10);

        // 480 - 40 is the bottom of the lowest box, 15 px high at scale 1, 2 px between boxes.
        List<String> lines = Host.frame().lines;
        // sub.b's box spans y 425 to 440, 15 px high and ending at 440. sub.a's box ends 2 px
        // higher, at 423. Each text sits 3 px right and 3 px down inside its box.
        assertTrue(lines.contains("fill 409 425 445 440 #8C000000"), lines.toString());
        assertTrue(lines.contains("text \"sub.b\" 412 428 #FFFFFFFF"), lines.toString());
        assertTrue(lines.contains("fill 409 408 445 423 #8C000000"), lines.toString());
        assertTrue(lines.contains("text \"sub.a\" 412 411 #FFFFFFFF"), lines.toString());

        cfg.showBackground = false;
        cfg.colorByCategory = true;
        lines = Host.frame().lines;
        // With the background off, no fill lines are drawn at all.
        assertFalse(lines.stream().anyMatch(line -> line.startsWith("fill")), lines.toString());
        int color = SubtitleHudRenderer.colorForSubtitle(class_2561.method_43471("sub.b"));
        // colorForSubtitle gives the RGB part, and the text line must carry it after a full FF
        // alpha.
        assertTrue(lines.contains(String.format("text \"sub.b\" 412 428 #FF%06X", color)), lines.toString());
    }

    @Test
    void pingsWithin24DegreesGoOutATierOf20Px() {
        // bearing of the first ping, of the second, and whether the second goes out a tier
        for (double[] pair : new double[][] { { 0, 23, 1 }, { 170, -170, 1 }, { 0, 25, 0 } }) {
            Host.reset();
            hearAt("sub.a", pair[0]);
            hearAt("sub.b", pair[1]);
            int[] stacked = Host.textAt(Host.frame(), "sub.b");
            SubtitleManager.clear();
            hearAt("sub.b", pair[1]);
            int[] alone = Host.textAt(Host.frame(), "sub.b");

            // The shift is the distance between the second ping drawn with the first present and
            // drawn alone. It must be 20 px for one tier or 0, within 1.5 px.
            double shift = Math.hypot(stacked[0] - alone[0], stacked[1] - alone[1]);
            assertEquals(20 * pair[2], shift, 1.5, pair[0] + " then " + pair[1]);
        }
    }

    @Test
    void pingsAreSkippedWithinHalfABlockAndPastTheirLifetime() {
        // Heard at eye height, 0.4 and 0.2 put this sound about 0.45 blocks from the player,
        // inside half a block.
        Host.hear("sub.above", 0.4, 0.2);
        Host.hear("sub.old", 0, 10);
        Host.hear("sub.recent", 0, -10);
        // 1400 ms times the ping duration multiplier, 1.5.
        long now = System.currentTimeMillis();
        // Entries keep the order they were heard in, so index 1 is sub.old and index 2 is
        // sub.recent. Their ages of 2100 and 2000 ms fall on either side of the 2100 ms limit.
        // sub.above stays in the list, and only its ping is skipped.
        SubtitleManager.visibleEntries().get(1).lastHeardAtMillis = now - 2100;
        SubtitleManager.visibleEntries().get(2).lastHeardAtMillis = now - 2000;

        class_332 context = Host.frame();
        assertNull(Host.textAt(context, "sub.above"));
        assertNull(Host.textAt(context, "sub.old"));
        assertNotNull(Host.textAt(context, "sub.recent"));
    }

    @Test
    void nothingIsDrawnWithTheRadarOffWithoutAPlayerOrWithSubtitlesOff() {
        Host.hear("sub.a", 0, 10);
        QuanoFenConfig.get().showDirectionRadar = false;
        // Each of the three conditions alone must leave the frame empty. Each is undone before the
        // next is tried.
        assertEquals(List.of(), Host.frame().lines);
        QuanoFenConfig.get().showDirectionRadar = true;

        Host.CLIENT.field_1690.method_42443().setValue(false);
        assertEquals(List.of(), Host.frame().lines);
        Host.CLIENT.field_1690.method_42443().setValue(true);

        Host.CLIENT.field_1724 = null;
        assertEquals(List.of(), Host.frame().lines);
    }
}
