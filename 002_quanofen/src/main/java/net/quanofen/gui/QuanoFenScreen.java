/*
 * Builds a two-page settings screen over QuanoFenConfig. The first page holds on/off buttons and
 * the second holds sliders, and both pages share a reset/done footer and a page switch button.
 * Widget setup rebuilds everything from the current page index, and both the page switch and reset
 * run it again, so currentPage is the only state carried across rebuilds. Toggles write into the
 * config and save on each change, while sliders write as they move but save only when released.
 */
package net.quanofen.gui;

import net.quanofen.config.QuanoFenConfig;
import net.quanofen.hud.SubtitleHudRenderer;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5676;

/**
 * The in-game configuration screen: an appearance page with toggles and a
 * sizing page with sliders, plus a live preview of the subtitle overlay.
 */
public class QuanoFenScreen extends class_437 {

    /**
     * Every widget is 240 by 20 pixels with 4-pixel gaps, so each row moves y down by 24.
     */
    private static final int WIDGET_WIDTH = 240;
    private static final int WIDGET_HEIGHT = 20;
    private static final int ROW_GAP = 4;
    private static final int PAGE_COUNT = 2;

    /**
     * Fixed offsets from the screen top: the preview spans 28 to 120, the page header sits at 130,
     * and content may start no higher than 146.
     */
    private static final int TITLE_Y = 10;
    private static final int STRIP_Y = 22;
    private static final int PREVIEW_TOP = 28;
    private static final int PREVIEW_HEIGHT = 92;
    private static final int PREVIEW_BOTTOM = PREVIEW_TOP + PREVIEW_HEIGHT;
    private static final int HEADER_Y = 130;
    private static final int CONTENT_TOP = HEADER_Y + 16;

    /**
     * Opaque ARGB colours, one per accent-strip segment; the segment count comes from this array's
     * length.
     */
    private static final int[] ACCENT_COLORS = new int[]{
        0xFFFF5555, 0xFFFFAA00, 0xFF55FF55, 0xFF55AAFF, 0xFFAA55FF, 0xFFFF55FF
    };

    /**
     * Kept across rebuilds because the same screen instance re-runs its setup, so it decides which
     * page the next layout builds.
     */
    private int currentPage = 0;
    private int panelLeft;
    private int panelRight;
    private int panelBottom;
    private class_2561 titleText;
    private class_2561 headerText;

    public QuanoFenScreen() {
        super(class_2561.method_43471("quanofen.menu.title"));
    }

    /**
     * Centres the widget column horizontally, and vertically in the space below the header. It
     * runs again from the reset and page buttons, and the new layout is built from currentPage.
     */
    @Override
    protected void method_25426() {
        QuanoFenConfig cfg = QuanoFenConfig.get();
        int x = this.field_22789 / 2 - WIDGET_WIDTH / 2;
        this.panelLeft = x - 16;
        this.panelRight = x + WIDGET_WIDTH + 16;

        this.titleText = class_2561.method_43470("Better ").method_27692(class_124.field_1076).method_10852(class_2561.method_43470("Subtitles").method_27695(class_124.field_1075, class_124.field_1067));
        this.headerText = currentPage == 0
            ? class_2561.method_43471("quanofen.menu.page_appearance").method_27695(class_124.field_1054, class_124.field_1067)
            : class_2561.method_43471("quanofen.menu.page_sizing").method_27695(class_124.field_1075, class_124.field_1067);

        // The seven appearance rows are the vanilla option button plus six toggles; the sizing
        // page has five sliders.
        int toggleRows = 7;
        int sliderRows = 5;
        int rowCount = currentPage == 0 ? toggleRows : sliderRows;
        int pageGap = 12;
        // Block height covers the rows, a 12-pixel gap and the footer row: page 0 gives 7*24+12+20
        // = 200 and page 1 gives 5*24+12+20 = 152. On a 400-pixel-tall screen, page 0 starts at
        // 146 + (400-146-200)/2 = 173.
        int blockHeight = rowCount * (WIDGET_HEIGHT + ROW_GAP) + pageGap + WIDGET_HEIGHT;
        int y = CONTENT_TOP + (this.field_22790 - CONTENT_TOP - blockHeight) / 2;

        if (currentPage == 0) {
            // A vanilla option button followed by the appearance toggles.
            if (field_22787 != null) {
                this.method_37063(field_22787.field_1690.method_42443().method_18520(field_22787.field_1690, x, y, WIDGET_WIDTH));
                y += WIDGET_HEIGHT + ROW_GAP;
            }
            y = addToggle(x, y, cfg.showDirectionRadar, "quanofen.menu.show_radar", (v) -> cfg.showDirectionRadar = v);
            y = addToggle(x, y, cfg.showPingLine, "quanofen.menu.show_ping_line", (v) -> cfg.showPingLine = v);
            y = addToggle(x, y, cfg.showPingLabels, "quanofen.menu.show_ping_labels", (v) -> cfg.showPingLabels = v);
            y = addToggle(x, y, cfg.showBottomCaptions, "quanofen.menu.show_captions", (v) -> cfg.showBottomCaptions = v);
            y = addToggle(x, y, cfg.showBackground, "quanofen.menu.show_background", (v) -> cfg.showBackground = v);
            y = addToggle(x, y, cfg.colorByCategory, "quanofen.menu.color_by_category", (v) -> cfg.colorByCategory = v);
        } else {
            this.method_37063(scaleSlider(cfg, x, y));
            y += WIDGET_HEIGHT + ROW_GAP;
            this.method_37063(durationSlider(cfg, x, y));
            y += WIDGET_HEIGHT + ROW_GAP;
            this.method_37063(maxLinesSlider(cfg, x, y));
            y += WIDGET_HEIGHT + ROW_GAP;
            this.method_37063(pingDistanceSlider(cfg, x, y));
            y += WIDGET_HEIGHT + ROW_GAP;
            this.method_37063(pingDurationSlider(cfg, x, y));
            y += WIDGET_HEIGHT + ROW_GAP;
        }

        // Together with the last row's 4-pixel gap, these 8 pixels make up the 12-pixel pageGap
        // counted in blockHeight.
        y += 8;

        // Reset + Done on the same footer row.
        int halfWidth = (WIDGET_WIDTH - ROW_GAP) / 2;
        // The reset re-runs the layout, so new widgets read fresh values from
        // QuanoFenConfig.get(). The sliders keep the cfg they were built with.
        this.method_37063(new class_4185(x, y, halfWidth, WIDGET_HEIGHT, class_2561.method_43471("quanofen.menu.reset"), (b) -> {
            QuanoFenConfig.resetToDefaults();
            this.method_41843(); // rebuild widgets to reflect reset values
        }));
        // halfWidth is (240-4)/2 = 118, so this button starts at x+122, and the two footer buttons
        // with their gap fill the 240-pixel row exactly.
        this.method_37063(new class_4185(x + halfWidth + ROW_GAP, y, halfWidth, WIDGET_HEIGHT, class_2561.method_43471("quanofen.menu.done"), (b) -> this.method_25419()));

        // Leaves 12 pixels of padding under the footer; drawPanel uses this value as the panel's
        // bottom edge, so the panel is shorter on the sizing page.
        this.panelBottom = y + WIDGET_HEIGHT + 12;

        int pageButtonWidth = 110;
        class_2561 pageLabel = class_2561.method_43471(currentPage == 0 ? "quanofen.menu.next_page" : "quanofen.menu.previous_page");
        // Sits 8 pixels in from the top-right corner. The modulo flips currentPage between 0 and
        // 1, and the rebuild then lays out the other page with its own header and button label.
        this.method_37063(new class_4185(this.field_22789 - pageButtonWidth - 8, 8, pageButtonWidth, WIDGET_HEIGHT, pageLabel, (b) -> {
            currentPage = (currentPage + 1) % PAGE_COUNT;
            this.method_41843();
        }));
    }

    /**
     * Adds an on/off button set to the current value. Each click goes through the setter into the
     * config and saves at once. Returns the y for the next row, 24 pixels lower.
     */
    private int addToggle(int x, int y, boolean current, String labelKey, ToggleSetter setter) {
        this.method_37063(class_5676.method_32613(current)
            .method_32617(x, y, WIDGET_WIDTH, WIDGET_HEIGHT, class_2561.method_43471(labelKey), (button, value) -> {
                setter.set(value);
                QuanoFenConfig.save();
            }));
        return y + WIDGET_HEIGHT + ROW_GAP;
    }

    private class_357 scaleSlider(QuanoFenConfig cfg, int x, int y) {
        // Maps textScale 0.5..2.0 onto the slider's 0..1 range, and the overrides map it back. For
        // example, a scale of 1.0 starts at (1.0-0.5)/1.5 ≈ 0.333.
        double initial = (cfg.textScale - 0.5) / 1.5;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT, scaleLabel(cfg.textScale), initial) {
            @Override
            protected void method_25346() {
                this.method_25355(scaleLabel(0.5 + this.field_22753 * 1.5));
            }

            @Override
            protected void method_25344() {
                // Changes only the in-memory config while dragging; writing to disk waits for the
                // mouse release below.
                cfg.textScale = (float) (0.5 + this.field_22753 * 1.5);
            }

            @Override
            public void method_25357(double mouseX, double mouseY) {
                super.method_25357(mouseX, mouseY);
                QuanoFenConfig.save();
            }
        };
    }

    private class_357 durationSlider(QuanoFenConfig cfg, int x, int y) {
        // Uses a 0.5..3.0 range, so a multiplier of 1.0 starts at (1.0-0.5)/2.5 = 0.2, and a full
        // slider maps back to 3.0. The ping duration slider uses the same mapping.
        double initial = (cfg.durationMultiplier - 0.5) / 2.5;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT, durationLabel(cfg.durationMultiplier), initial) {
            @Override
            protected void method_25346() {
                this.method_25355(durationLabel(0.5 + this.field_22753 * 2.5));
            }

            @Override
            protected void method_25344() {
                cfg.durationMultiplier = (float) (0.5 + this.field_22753 * 2.5);
            }

            @Override
            public void method_25357(double mouseX, double mouseY) {
                super.method_25357(mouseX, mouseY);
                QuanoFenConfig.save();
            }
        };
    }

    private class_357 maxLinesSlider(QuanoFenConfig cfg, int x, int y) {
        // Covers 3 to 15 lines; dividing by 12.0 gives a fractional start, so 9 lines start at
        // 0.5.
        double initial = (cfg.maxLines - 3) / 12.0;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT, maxLinesLabel(cfg.maxLines), initial) {
            @Override
            protected void method_25346() {
                this.method_25355(maxLinesLabel(this.lines(this.field_22753)));
            }

            @Override
            protected void method_25344() {
                cfg.maxLines = this.lines(this.field_22753);
            }

            @Override
            public void method_25357(double mouseX, double mouseY) {
                super.method_25357(mouseX, mouseY);
                QuanoFenConfig.save();
            }

            private int lines(double sliderValue) {
                // Rounds to whole lines: a slider value of 0.54 gives 3 + round(6.48) = 9.
                return 3 + Math.round((float) (sliderValue * 12.0));
            }
        };
    }

    private class_357 pingDistanceSlider(QuanoFenConfig cfg, int x, int y) {
        // Spans 16 to 100, so a distance of 58 starts at (58-16)/84 = 0.5.
        double initial = (cfg.pingDistance - 16.0) / 84.0;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT, pingDistanceLabel(cfg.pingDistance), initial) {
            @Override
            protected void method_25346() {
                this.method_25355(pingDistanceLabel(16.0 + this.field_22753 * 84.0));
            }

            @Override
            protected void method_25344() {
                cfg.pingDistance = (float) (16.0 + this.field_22753 * 84.0);
            }

            @Override
            public void method_25357(double mouseX, double mouseY) {
                super.method_25357(mouseX, mouseY);
                QuanoFenConfig.save();
            }
        };
    }

    private class_357 pingDurationSlider(QuanoFenConfig cfg, int x, int y) {
        double initial = (cfg.pingDurationMultiplier - 0.5) / 2.5;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT, pingDurationLabel(cfg.pingDurationMultiplier), initial) {
            @Override
            protected void method_25346() {
                this.method_25355(pingDurationLabel(0.5 + this.field_22753 * 2.5));
            }

            @Override
            protected void method_25344() {
                cfg.pingDurationMultiplier = (float) (0.5 + this.field_22753 * 2.5);
            }

            @Override
            public void method_25357(double mouseX, double mouseY) {
                super.method_25357(mouseX, mouseY);
                QuanoFenConfig.save();
            }
        };
    }

    /**
     * Shows two decimals, so a stored scale of 0.8333 reads as 0.83 while the config keeps full
     * precision.
     */
    private static class_2561 scaleLabel(double scale) {
        return class_2561.method_43469("quanofen.menu.text_scale", String.format("%.2f", scale));
    }

    private static class_2561 durationLabel(double multiplier) {
        return class_2561.method_43469("quanofen.menu.duration", String.format("%.2f", multiplier));
    }

    private static class_2561 maxLinesLabel(int lines) {
        return class_2561.method_43469("quanofen.menu.max_lines", lines);
    }

    private static class_2561 pingDistanceLabel(double distance) {
        // Rounds for display only, so 57.6 shows as 58 while the stored distance stays fractional.
        return class_2561.method_43469("quanofen.menu.ping_distance", Math.round(distance));
    }

    private static class_2561 pingDurationLabel(double multiplier) {
        return class_2561.method_43469("quanofen.menu.ping_duration", String.format("%.2f", multiplier));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The panel is drawn first so the widgets from the super call land on top of it, and the
        // title and header are drawn last. Both texts are null-checked because setup is what
        // assigns them.
        drawPanel(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        if (this.titleText != null) {
            class_332.method_35719(matrices, this.field_22793, this.titleText.method_30937(), this.field_22789 / 2, TITLE_Y, 0xFFFFFF);
        }
        if (this.headerText != null) {
            class_332.method_35719(matrices, this.field_22793, this.headerText.method_30937(), this.field_22789 / 2, HEADER_Y, 0xFFFFFF);
        }
    }

    /**
     * Draws the menu's backdrop panel with a border and a thin
     * multi-colored accent strip, then the preview area.
     */
    private void drawPanel(class_4587 matrices) {
        int top = 4;
        int bottom = this.panelBottom;
        // The top is fixed at 4 while the bottom follows the footer row.
        this.method_25296(matrices, this.panelLeft, top, this.panelRight, bottom, 0xE6101018, 0xE6050510);
        drawBorder(matrices, this.panelLeft, top, this.panelRight - this.panelLeft, bottom - top, 0xFF8855FF);
        int stripSegments = ACCENT_COLORS.length;
        // Uses integer division: the 272-pixel panel gives 6 segments of 45 pixels each, covering
        // 270 pixels from the left edge.
        int stripWidth = (this.panelRight - this.panelLeft) / stripSegments;
        for (int i = 0; i < stripSegments; i++) {
            int sx = this.panelLeft + i * stripWidth;
            class_332.method_25294(matrices, sx, STRIP_Y, sx + stripWidth, STRIP_Y + 2, ACCENT_COLORS[i]);
        }
        drawPreview(matrices);
    }

    /**
     * Renders a live mini-copy of the subtitle overlay through
     * {@link SubtitleHudRenderer#renderPreview} so the visual settings
     * show their effect immediately.
     */
    private void drawPreview(class_4587 matrices) {
        // Uses the same left edge and width as the widget column so the preview lines up with it.
        int previewLeft = this.field_22789 / 2 - WIDGET_WIDTH / 2;
        int previewRight = previewLeft + WIDGET_WIDTH;
        this.method_25296(matrices, previewLeft, PREVIEW_TOP, previewRight, PREVIEW_BOTTOM, 0xFF3A5A7A, 0xFF141C24);
        drawBorder(matrices, previewLeft, PREVIEW_TOP, previewRight - previewLeft, PREVIEW_HEIGHT, 0xFF556B84);
        if (this.field_22787 != null) {
            // Reads the config on every frame instead of caching it, so the preview follows
            // whatever values that call currently returns.
            SubtitleHudRenderer.renderPreview(matrices, this.field_22787, QuanoFenConfig.get(),
                previewLeft, PREVIEW_TOP, previewRight, PREVIEW_BOTTOM);
        }
    }

    /**
     * Draws four 1-pixel lines inside the rectangle, so the border takes its outermost pixels
     * instead of surrounding it.
     */
    private void drawBorder(class_4587 matrices, int x, int y, int width, int height, int color) {
        class_332.method_25294(matrices, x, y, x + width, y + 1, color);
        class_332.method_25294(matrices, x, y + height - 1, x + width, y + height, color);
        class_332.method_25294(matrices, x, y, x + 1, y + height, color);
        class_332.method_25294(matrices, x + width - 1, y, x + width, y + height, color);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running behind the menu instead of pausing it.
        return false;
    }

    /**
     * Lets addToggle write a boolean into any config field through a lambda.
     */
    private interface ToggleSetter {
        void set(boolean value);
    }
}
