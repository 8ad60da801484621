/*
 * Checks the mod's settings menu by clicking at fixed pixel positions on the 854 x 480 client
 * after Host.openMenu has opened it. The first page holds the toggles, starting with the game's
 * own Show Subtitles row. A click at 800, 15 moves to the slider page and back. Toggles must write
 * the file at once, sliders on release or on Done, and Reset must rebuild the widgets over fresh
 * defaults. Positions and labels are read back from the draw lines through Host.textAt.
 */
package net.quanofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_332;
import net.quanofen.config.QuanoFenConfig;

/** The menu at the client's 854 x 480: widgets from x 307 to 547, rows 24 px apart. */
class QuanoFenScreenTest {

    /**
     * Any x inside the 307 to 547 widget span hits a row's widget, and 400 lies inside it.
     */
    private static final int WIDGETS_X = 400;
    /**
     * The y values fall inside a row. Rows are 24 px apart, so row n on a page is the first row's
     * y plus 24 times n.
     */
    private static final int FIRST_TOGGLE_ROW_Y = 218;
    private static final int FIRST_SLIDER_ROW_Y = 242;
    /**
     * Clicks near the slider's two ends set its minimum and maximum. 310 and 545 lie just inside
     * the 307 to 547 span.
     */
    private static final int SLIDER_MIN_X = 310;
    private static final int SLIDER_MAX_X = 545;

    @BeforeEach
    void openMenu() {
        Host.reset();
        Host.openMenu();
    }

    private static void nextOrPreviousPage() {
        // The same spot is Next Page on the first page and Previous Page on the second, so two
        // calls return to the start.
        Host.click(800, 15);
    }

    @Test
    void aToggleClickFlipsItsSettingAndWritesIt() {
        Host.click(WIDGETS_X, FIRST_TOGGLE_ROW_Y);
        assertFalse(Host.CLIENT.field_1690.method_42443().method_41753(), "the first row is the game's Show Subtitles");

        List<Predicate<QuanoFenConfig>> rows = List.of(cfg -> cfg.showDirectionRadar, cfg -> cfg.showPingLine,
                cfg -> cfg.showPingLabels, cfg -> cfg.showBottomCaptions, cfg -> cfg.showBackground,
                cfg -> cfg.colorByCategory);
        for (int i = 0; i < rows.size(); i++) {
            boolean before = rows.get(i).test(QuanoFenConfig.get());
            // Row i + 1 below Show Subtitles is the i-th setting in the list, so the list must
            // follow the screen's row order.
            Host.click(WIDGETS_X, FIRST_TOGGLE_ROW_Y + 24 * (i + 1));
            assertEquals(!before, rows.get(i).test(QuanoFenConfig.get()), "row " + (i + 1));
            // Host.saved reads the file back, so each flip must reach the disk before the next
            // click.
            assertEquals(!before, rows.get(i).test(Host.saved()), "row " + (i + 1) + " in the file");
        }
    }

    /**
     * min and max are boxed as Float or Integer to match each setting's own type. assertEquals on
     * Objects compares with equals, where 2.0F and 2 would differ.
     */
    private record Slider(Function<QuanoFenConfig, Object> setting, Object min, Object max, String maxLabel) {
    }

    @Test
    void aSliderClickSetsItsSettingByItsMappingAndTheFileIsWrittenOnRelease() {
        nextOrPreviousPage();
        List<Slider> sliders = List.of(
                new Slider(cfg -> cfg.textScale, 0.5F, 2.0F, "Text Scale: " + String.format("%.2f", 2.0) + "x"),
                new Slider(cfg -> cfg.durationMultiplier, 0.5F, 3.0F, "Duration: " + String.format("%.2f", 3.0) + "x"),
                new Slider(cfg -> cfg.maxLines, 3, 15, "Max Lines: 15"),
                new Slider(cfg -> cfg.pingDistance, 16.0F, 100.0F, "Ping Distance: 100"),
                new Slider(cfg -> cfg.pingDurationMultiplier, 0.5F, 3.0F, "Ping Duration: " + String.format("%.2f", 3.0) + "x"));
        for (int i = 0; i < sliders.size(); i++) {
            Slider slider = sliders.get(i);
            int y = FIRST_SLIDER_ROW_Y + 24 * i;

            // This is a press with no release. The setting must change in memory while the file
            // still lacks the new value.
            Host.CLIENT.field_1755.click(SLIDER_MIN_X, y);
            assertEquals(slider.min(), slider.setting().apply(QuanoFenConfig.get()), "slider " + i);
            QuanoFenConfig saved = Host.saved();
            // saved is null when nothing has been written yet, which also counts as not saved
            // early.
            assertTrue(saved == null || !slider.min().equals(slider.setting().apply(saved)), "slider " + i + " saved early");
            Host.CLIENT.field_1755.release(SLIDER_MIN_X, y);
            assertEquals(slider.min(), slider.setting().apply(Host.saved()), "slider " + i + " in the file");

            // Host.click presses and then releases, so the maximum must be in the file right
            // afterwards.
            Host.click(SLIDER_MAX_X, y);
            assertEquals(slider.max(), slider.setting().apply(Host.saved()), "slider " + i + " in the file");
            // The label shows the maximum: float settings with two decimals and an x, the integer
            // Max Lines and Ping Distance as whole numbers.
            assertNotNull(Host.textAt(Host.frame(), slider.maxLabel()), slider.maxLabel());
        }
    }

    @Test
    void aSliderChangeThatNoReleaseFollowsIsWrittenOnDone() {
        nextOrPreviousPage();
        // As with the arrow keys, the value changes and no release comes.
        Host.CLIENT.field_1755.click(SLIDER_MAX_X, FIRST_SLIDER_ROW_Y);

        // Done sits at 480, 370 on the slider page. The screen closing and the file holding a text
        // scale of 2.0 show that Done wrote the pending change.
        Host.click(480, 370);

        assertNull(Host.CLIENT.field_1755);
        assertEquals(2.0F, Host.saved().textScale);
    }

    @Test
    void nextAndPreviousSwapThePagesResetRestoresTheDefaultsAndDoneCloses() {
        nextOrPreviousPage();
        class_332 sizing = Host.frame();
        assertNotNull(Host.textAt(sizing, "Sizing & Timers"));
        assertNotNull(Host.textAt(sizing, "Previous Page"));
        // The sizing page draws no Direction Radar toggle, which tells the two pages apart.
        assertNull(Host.textAt(sizing, "Direction Radar: ON"));
        nextOrPreviousPage();
        assertNotNull(Host.textAt(Host.frame(), "Appearance & Toggles"));

        // Flips Direction Radar away from its default. The click at 360, 395 is then Reset on the
        // first page.
        Host.click(WIDGETS_X, FIRST_TOGGLE_ROW_Y + 24);
        Host.click(360, 395);
        String defaults = Host.json(new QuanoFenConfig());
        assertEquals(defaults, Host.json(QuanoFenConfig.get()));
        assertEquals(defaults, Host.json(Host.saved()));
        // The rebuilt widgets are bound to the fresh settings.
        assertNotNull(Host.textAt(Host.frame(), "Direction Radar: ON"));
        // If the widgets still pointed at the replaced settings object, this click would leave the
        // new object's showDirectionRadar true.
        Host.click(WIDGETS_X, FIRST_TOGGLE_ROW_Y + 24);
        assertFalse(QuanoFenConfig.get().showDirectionRadar);

        // Done sits at 480, 395 on this page.
        Host.click(480, 395);
        assertNull(Host.CLIENT.field_1755);
    }

    @Test
    void theScreenDrawsItsPanelStripTitleHeaderAndPreview() {
        class_332 context = Host.frame();
        List<String> lines = context.lines;

        // The draw order is fixed and checked by index: the panel gradient and border, then six 45
        // px colour strips, then the preview gradient.
        assertEquals("gradient 291 4 563 421 #E6101018 #E6050510", lines.get(0), "the panel first, under the widgets");
        assertEquals("border 291 4 563 421 #FF8855FF", lines.get(1));
        // Six strips of 45 px run from 291 to 561, two pixels short of the panel's right edge at
        // 563.
        assertEquals(List.of("fill 291 22 336 24 #FFFF5555", "fill 336 22 381 24 #FFFFAA00", "fill 381 22 426 24 #FF55FF55",
                "fill 426 22 471 24 #FF55AAFF", "fill 471 22 516 24 #FFAA55FF", "fill 516 22 561 24 #FFFF55FF"),
                lines.subList(2, 8));
        assertEquals("gradient 307 28 547 120 #FF3A5A7A #FF141C24", lines.get(8));
        assertNotNull(Host.textAt(context, "Better Subtitles"));
        assertNotNull(Host.textAt(context, "Appearance & Toggles"));
        for (String ping : List.of("Zombie groans", "Stone broken")) {
            int[] at = Host.textAt(context, ping);
            // The preview box spans x 307 to 547 and y 28 to 120, and both sample pings must lie
            // strictly inside it.
            assertTrue(at[0] > 307 && at[0] < 547 && at[1] > 28 && at[1] < 120, ping + " in the preview");
        }
        // Footsteps appears only as a bottom caption, which is off at first. The fourth toggle row
        // below Show Subtitles, showBottomCaptions, turns it on.
        assertNull(Host.textAt(context, "Footsteps"));

        Host.click(WIDGETS_X, FIRST_TOGGLE_ROW_Y + 24 * 4);
        int[] caption = Host.textAt(Host.frame(), "Footsteps");
        assertTrue(caption[1] > 28 && caption[1] < 120, "the caption in the preview");
    }
}
