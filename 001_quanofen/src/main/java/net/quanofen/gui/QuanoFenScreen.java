package net.quanofen.gui;

import net.quanofen.config.QuanoFenConfig;
import net.quanofen.hud.SubtitleHudRenderer;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_7842;

/**
 * The in-game settings menu, organized into pages that mirror the config's grouping. Toggles save
 * on click, sliders save on release, and closing saves what the keyboard changed. A live preview
 * at the top is drawn by the real HUD renderer, a rainbow strip sets it apart, and each page
 * carries a header label.
 */
public class QuanoFenScreen extends class_437 {

    private static final int WIDGET_WIDTH = 240;
    private static final int WIDGET_HEIGHT = 20;
    private static final int ROW_GAP = 4;

    /** Number of pages; Next/Previous toggles between them. */
    private static final int PAGE_COUNT = 2;

    private static final int TITLE_Y = 10;
    private static final int STRIP_Y = 22;
    /**
     * The preview spans 28 to 120; the frame fill uses the bottom edge and the border uses the
     * height.
     */
    private static final int PREVIEW_TOP = 28;
    private static final int PREVIEW_HEIGHT = 92;
    private static final int PREVIEW_BOTTOM = PREVIEW_TOP + PREVIEW_HEIGHT;
    /**
     * With PREVIEW_BOTTOM at 120, the header sits at 130 and the widget area starts at 146.
     */
    private static final int HEADER_Y = PREVIEW_BOTTOM + 10;
    private static final int CONTENT_TOP = PREVIEW_BOTTOM + 26;

    /** Colors of the strip below the title. */
    private static final int[] ACCENT_COLORS = {
            0xFFFF5555, 0xFFFFAA00, 0xFF55FF55, 0xFF55AAFF, 0xFFAA55FF, 0xFFFF55FF
    };

    /** The page currently shown. */
    private int currentPage = 0;

    /** Horizontal bounds of the opaque panel that holds the widgets. */
    private int panelLeft;
    private int panelRight;

    /** Bottom edge of the panel, placed just below the last widget row. */
    private int panelBottom;

    public QuanoFenScreen() {
        super(class_2561.method_43471("quanofen.menu.title"));
    }

    @Override
    protected void method_25426() {
        QuanoFenConfig cfg = QuanoFenConfig.get();

        // The same centering formula is used in drawPreview, so the preview lines up with the
        // widget column. With a width of 427: 213 - 120 = 93.
        int left = this.field_22789 / 2 - WIDGET_WIDTH / 2;
        // The panel hugs the widget column horizontally with a little padding on each side.
        this.panelLeft = left - 16;
        this.panelRight = left + WIDGET_WIDTH + 16;

        // Title above the preview, in two colors: "Better " / "Subtitles".
        class_2561 title = class_2561.method_43470("Better ").method_27692(class_124.field_1076)
                .method_10852(class_2561.method_43470("Subtitles").method_27695(class_124.field_1075, class_124.field_1067));
        int titleWidth = field_22793.method_27525(title);
        method_37063(new class_7842(
                this.field_22789 / 2 - titleWidth / 2, TITLE_Y, titleWidth, field_22793.field_2000,
                title, field_22793));

        // Page header, centered below the preview.
        class_2561 header = currentPage == 0
                ? class_2561.method_43471("quanofen.menu.page_appearance").method_27695(class_124.field_1054, class_124.field_1067)
                : class_2561.method_43471("quanofen.menu.page_sizing").method_27695(class_124.field_1075, class_124.field_1067);
        int headerWidth = field_22793.method_27525(header);
        method_37063(new class_7842(
                this.field_22789 / 2 - headerWidth / 2, HEADER_Y, headerWidth, field_22793.field_2000,
                header, field_22793));

        // Each row is WIDGET_HEIGHT tall with ROW_GAP below it, with an extra gap before the
        // Reset/Done row. Vertically center the stacked column in the space below the preview.
        int elementCount = currentPage == 0 ? 7 : 5;
        int extraGapBeforeButton = 12;
        // Page 0: 7 * 24 + 12 + 20 = 200. Page 1: 5 * 24 + 12 + 20 = 152.
        int stackedHeight = elementCount * (WIDGET_HEIGHT + ROW_GAP) + extraGapBeforeButton + WIDGET_HEIGHT;
        // With a height of 480 on page 1: 146 + (480 - 146 - 152) / 2 = 237. When the space is
        // smaller than the stack, the offset goes negative and the column starts above
        // CONTENT_TOP.
        int y = CONTENT_TOP + (this.field_22790 - CONTENT_TOP - stackedHeight) / 2;

        if (currentPage == 0) {
            // The vanilla game option comes first on this page.
            if (this.field_22787 != null) {
                method_37063(this.field_22787.field_1690.method_42443()
                        .method_18520(this.field_22787.field_1690, left, y, WIDGET_WIDTH));
                y += WIDGET_HEIGHT + ROW_GAP;
            }

            // Appearance & Toggles.
            y = addToggle(left, y, cfg.showDirectionRadar, "quanofen.menu.show_radar", v -> cfg.showDirectionRadar = v);
            y = addToggle(left, y, cfg.showPingLine, "quanofen.menu.show_ping_line", v -> cfg.showPingLine = v);
            y = addToggle(left, y, cfg.showPingLabels, "quanofen.menu.show_ping_labels", v -> cfg.showPingLabels = v);
            y = addToggle(left, y, cfg.showBottomCaptions, "quanofen.menu.show_captions", v -> cfg.showBottomCaptions = v);
            y = addToggle(left, y, cfg.showBackground, "quanofen.menu.show_background", v -> cfg.showBackground = v);
            y = addToggle(left, y, cfg.colorByCategory, "quanofen.menu.color_by_category", v -> cfg.colorByCategory = v);

        } else {
            // Sizing & Timers.
            method_37063(scaleSlider(cfg, left, y));
            y += WIDGET_HEIGHT + ROW_GAP;

            method_37063(durationSlider(cfg, left, y));
            y += WIDGET_HEIGHT + ROW_GAP;

            method_37063(maxLinesSlider(cfg, left, y));
            y += WIDGET_HEIGHT + ROW_GAP;

            method_37063(pingDistanceSlider(cfg, left, y));
            y += WIDGET_HEIGHT + ROW_GAP;

            method_37063(pingDurationSlider(cfg, left, y));
            y += WIDGET_HEIGHT + ROW_GAP;
        }

        // Reset and Done span the content area, leaving the top-right corner free for Next/Previous.
        y += 8;
        // (240 - 4) / 2 = 118, so 118 + 4 + 118 spans the full 240-pixel column.
        int halfWidth = (WIDGET_WIDTH - ROW_GAP) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("quanofen.menu.reset"), button -> {
            // The slider and toggle lambdas captured the old cfg, so the rebuild is what binds new
            // widgets to the fresh instance returned by get().
            QuanoFenConfig.resetToDefaults();
            method_41843();
        }).method_46434(left, y, halfWidth, WIDGET_HEIGHT).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("quanofen.menu.done"),
                button -> method_25419()).method_46434(left + halfWidth + ROW_GAP, y, halfWidth, WIDGET_HEIGHT).method_46431());

        // The panel's lower edge is derived from the button row, so it follows the page's height.
        this.panelBottom = y + WIDGET_HEIGHT + 12;

        // Next / Previous pager in the top-right corner. Rebuilding the widgets swaps in the new page.
        int navWidth = 110;
        class_2561 navLabel = class_2561.method_43471(currentPage == 0
                ? "quanofen.menu.next_page" : "quanofen.menu.previous_page");
        method_37063(class_4185.method_46430(navLabel, button -> {
            // Wraps 0 → 1 → 0. The header and the nav label only tell page 0 from the rest, so
            // adding a page means extending those as well.
            currentPage = (currentPage + 1) % PAGE_COUNT;
            method_41843();
        }).method_46434(this.field_22789 - navWidth - 8, 8, navWidth, WIDGET_HEIGHT).method_46431());
    }

    /** Adds a saving toggle button for {@code labelKey} bound to {@code setter}, returning the next y. */
    private int addToggle(int x, int y, boolean current, String labelKey, ToggleSetter setter) {
        // Each click saves at once, so a toggle never waits for Done.
        method_37063(class_5676.method_32613(current)
                .method_32617(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                        class_2561.method_43471(labelKey), (button, value) -> {
                            setter.set(value);
                            QuanoFenConfig.save();
                        }));
        return y + WIDGET_HEIGHT + ROW_GAP;
    }

    /** Subtitle size slider mapped to a 0.5x–2.0x multiplier. */
    private class_357 scaleSlider(QuanoFenConfig cfg, int x, int y) {
        // This maps the stored value onto the slider's 0–1 range; the two overrides below invert
        // it with the same constants. Default 1.0 gives (1.0 - 0.5) / 1.5 ≈ 0.333.
        double start = (cfg.textScale - 0.5D) / 1.5D;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                scaleLabel(cfg.textScale), start) {
            @Override
            protected void method_25346() {
                this.method_25355(scaleLabel(0.5D + this.field_22753 * 1.5D));
            }

            @Override
            protected void method_25344() {
                cfg.textScale = (float) (0.5D + this.field_22753 * 1.5D);
            }

            @Override
            public void method_25357(class_11909 event) {
                // The file is written on release and on close; while dragging, values change in cfg
                // alone.
                super.method_25357(event);
                QuanoFenConfig.save();
            }
        };
    }

    /** Display-duration slider mapped to a 0.5x–3.0x multiplier. */
    private class_357 durationSlider(QuanoFenConfig cfg, int x, int y) {
        // Default 1.5 gives (1.5 - 0.5) / 2.5 = 0.4.
        double start = (cfg.durationMultiplier - 0.5D) / 2.5D;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                durationLabel(cfg.durationMultiplier), start) {
            @Override
            protected void method_25346() {
                this.method_25355(durationLabel(0.5D + this.field_22753 * 2.5D));
            }

            @Override
            protected void method_25344() {
                cfg.durationMultiplier = (float) (0.5D + this.field_22753 * 2.5D);
            }

            @Override
            public void method_25357(class_11909 event) {
                super.method_25357(event);
                QuanoFenConfig.save();
            }
        };
    }

    /** Maximum line count slider mapped to 3–15 lines. */
    private class_357 maxLinesSlider(QuanoFenConfig cfg, int x, int y) {
        // Default 5 gives (5 - 3) / 12 ≈ 0.167.
        double start = (cfg.maxLines - 3) / 12.0D;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                maxLinesLabel(cfg.maxLines), start) {
            @Override
            protected void method_25346() {
                this.method_25355(maxLinesLabel(lines(this.field_22753)));
            }

            @Override
            protected void method_25344() {
                cfg.maxLines = lines(this.field_22753);
            }

            @Override
            public void method_25357(class_11909 event) {
                super.method_25357(event);
                QuanoFenConfig.save();
            }

            private int lines(double sliderValue) {
                // Rounds to one of 13 steps. For example, a slider value of 0.5 gives 3 + 6 = 9,
                // and the full range is 3 to 15.
                return 3 + Math.round((float) (sliderValue * 12.0D));
            }
        };
    }

    /** Ping range slider mapped to 16–100. */
    private class_357 pingDistanceSlider(QuanoFenConfig cfg, int x, int y) {
        // Default 100 sits at the right end (start 1.0), and 16 sits at 0.
        double start = (cfg.pingDistance - 16.0D) / 84.0D;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                pingDistanceLabel(cfg.pingDistance), start) {
            @Override
            protected void method_25346() {
                this.method_25355(pingDistanceLabel(16.0D + this.field_22753 * 84.0D));
            }

            @Override
            protected void method_25344() {
                cfg.pingDistance = (float) (16.0D + this.field_22753 * 84.0D);
            }

            @Override
            public void method_25357(class_11909 event) {
                super.method_25357(event);
                QuanoFenConfig.save();
            }
        };
    }

    /** Ping-duration slider mapped to a 0.5x–3.0x multiplier. */
    private class_357 pingDurationSlider(QuanoFenConfig cfg, int x, int y) {
        // Default 1.5 gives (1.5 - 0.5) / 2.5 = 0.4.
        double start = (cfg.pingDurationMultiplier - 0.5D) / 2.5D;
        return new class_357(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                pingDurationLabel(cfg.pingDurationMultiplier), start) {
            @Override
            protected void method_25346() {
                this.method_25355(pingDurationLabel(0.5D + this.field_22753 * 2.5D));
            }

            @Override
            protected void method_25344() {
                cfg.pingDurationMultiplier = (float) (0.5D + this.field_22753 * 2.5D);
            }

            @Override
            public void method_25357(class_11909 event) {
                super.method_25357(event);
                QuanoFenConfig.save();
            }
        };
    }

    // Label helpers are shared between widget construction and dragging so they stay consistent.

    private static class_2561 scaleLabel(double scale) {
        // String.format uses the default locale, so the separator may show as "1.50" or "1,50".
        return class_2561.method_43469("quanofen.menu.text_scale", String.format("%.2f", scale));
    }

    private static class_2561 durationLabel(double multiplier) {
        return class_2561.method_43469("quanofen.menu.duration", String.format("%.2f", multiplier));
    }

    private static class_2561 maxLinesLabel(int lines) {
        return class_2561.method_43469("quanofen.menu.max_lines", lines);
    }

    private static class_2561 pingDistanceLabel(double distance) {
        // The distance is shown as a whole number, so 57.6 reads as 58.
        return class_2561.method_43469("quanofen.menu.ping_distance", Math.round(distance));
    }

    private static class_2561 pingDurationLabel(double multiplier) {
        return class_2561.method_43469("quanofen.menu.ping_duration", String.format("%.2f", multiplier));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The panel is drawn first so the widgets painted by super appear on top of it.
        drawPanel(graphics);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    /** Opaque dark panel, rainbow accent lines, and the live HUD preview. */
    private void drawPanel(class_332 graphics) {
        // Screen backdrop with a matching border
        int top = 4;
        graphics.method_25296(this.panelLeft, top, this.panelRight, this.panelBottom,
                0xE6101018, 0xE6050510);
        graphics.method_73198(this.panelLeft, top, this.panelRight - this.panelLeft,
                this.panelBottom - top, 0xFF8855FF);

        // Rainbow accent strip.
        int stripWidth = (this.panelRight - this.panelLeft) / ACCENT_COLORS.length;
        for (int i = 0; i < ACCENT_COLORS.length; i++) {
            int x = this.panelLeft + i * stripWidth;
            graphics.method_25294(x, STRIP_Y, x + stripWidth, STRIP_Y + 2, ACCENT_COLORS[i]);
        }

        drawPreview(graphics);
    }

    /** Renders the real HUD box (drawn by {@link SubtitleHudRenderer}) inside a visible frame. */
    private void drawPreview(class_332 graphics) {
        // Centers the preview's frame in the same column as the widgets.
        int previewLeft = this.field_22789 / 2 - WIDGET_WIDTH / 2;
        int previewRight = previewLeft + WIDGET_WIDTH;

        // Frame
        graphics.method_25296(previewLeft, PREVIEW_TOP, previewRight, PREVIEW_BOTTOM,
                0xFF3A5A7A, 0xFF141C24);
        graphics.method_73198(previewLeft, PREVIEW_TOP, previewRight - previewLeft,
                PREVIEW_HEIGHT, 0xFF556B84);

        // Contents
        graphics.method_71048();
        // The preview contents need the client; without one, only the empty frame is drawn.
        if (this.field_22787 != null) {
            SubtitleHudRenderer.renderPreview(graphics, this.field_22787, QuanoFenConfig.get(),
                    previewLeft, PREVIEW_TOP, previewRight, PREVIEW_BOTTOM);
        }
    }

    @Override
    public void method_25419() {
        // A slider moved with the arrow keys gets no release, so its value is written here.
        QuanoFenConfig.save();
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /** Matches a single boolean toggle so it can be lambda-bound. */
    private interface ToggleSetter {
        void set(boolean value);
    }
}
