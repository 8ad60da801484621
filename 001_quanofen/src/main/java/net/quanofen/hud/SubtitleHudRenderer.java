/*
 * Draws the subtitle HUD in two parts: direction pings around the screen centre and a stack of
 * captions near the bottom. On the first call, render registers the sound listener, then reads the
 * current entries from SubtitleManager. For pings, it converts each fresh entry into a PingInfo,
 * pushes pings that point the same way outward into tiers, and draws each one in a rotated frame.
 * Captions are drawn from the newest upward. Colours come from hashing the subtitle text into a
 * fixed palette, and renderPreview uses the same drawing helpers to show fixed sample pings and a
 * caption inside a given rectangle.
 */
package net.quanofen.hud;

import java.util.ArrayList;
import java.util.List;

import net.quanofen.config.QuanoFenConfig;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;

public final class SubtitleHudRenderer {

    private static final int PADDING = 3;
    private static final int LINE_GAP = 2;
    private static final int BOTTOM_MARGIN = 40;

    private static final long PING_LIFETIME_MILLIS = 1400L;
    private static final float PING_CHEVRON_HEIGHT = 6.0F;
    private static final float PING_CHEVRON_HALF_WIDTH = 3.0F;

    private static final float PING_ARC_HALF_SPAN_DEG = 28.0F;
    private static final int PING_ARC_SAMPLES = 7;

    private static final double STACK_ANGLE_THRESHOLD_DEG = 24.0;
    private static final float STACK_TIER_GAP = 20.0F;

    /**
     * Set after the first registration so that later frames do not add the listener again.
     */
    private static boolean listenerRegistered = false;

    private SubtitleHudRenderer() {
    }

    public static void render(class_332 context, class_310 client) {
        if (!listenerRegistered) {
            client.method_1483().method_4878(BetterSubtitleSoundListener.INSTANCE);
            listenerRegistered = true;
        }

        class_746 player = client.field_1724;
        // Nothing is drawn without a player, or when the client option read through method_42443
        // and method_41753 is off.
        if (player == null || !client.field_1690.method_42443().method_41753()) {
            return;
        }

        List<SubtitleEntry> entries = SubtitleManager.visibleEntries();
        if (entries.isEmpty()) {
            return;
        }

        QuanoFenConfig cfg = QuanoFenConfig.get();
        long now = System.currentTimeMillis();

        if (cfg.showDirectionRadar) {
            List<PingInfo> pings = computePings(player, entries, cfg, now);
            assignStackTiers(pings);
            for (PingInfo ping : pings) {
                drawPing(context, client, ping);
            }
        }

        if (cfg.showBottomCaptions) {
            drawCaptions(context, client, entries, cfg, now);
        }
    }

    /**
     * Holds the per-frame values for one entry's ping. tier starts at 0 and is filled in by
     * assignStackTiers.
     */
    private static final class PingInfo {
        float angleRad;
        double relativeBearingDeg;
        float pingDistance;
        float distanceScale;
        int alphaByte;
        int color;
        class_2561 text;
        int tier = 0;
    }

    private static List<PingInfo> computePings(class_746 player, List<SubtitleEntry> entries,
            QuanoFenConfig cfg, long now) {
        List<PingInfo> pings = new ArrayList<>();
        // The ping lifetime is separate from the caption duration. It is 1400 ms times the
        // multiplier clamped to 0.5–3, so a multiplier of 2 gives 2800 ms.
        long lifetime = (long) (PING_LIFETIME_MILLIS * class_3532.method_15363(cfg.pingDurationMultiplier, 0.5F, 3.0F));

        class_243 eye = player.method_33571();
        for (SubtitleEntry entry : entries) {
            long age = now - entry.lastHeardAtMillis;
            // A negative age can occur if the wall clock goes backwards, and such entries are
            // skipped instead of being drawn at full strength.
            if (age < 0 || age >= lifetime) {
                continue;
            }

            double dx = entry.x - eye.field_1352;
            double dz = entry.z - eye.field_1350;
            double horizontalDistSq = dx * dx + dz * dz;
            // Sounds almost directly at the player have no meaningful direction.
            if (horizontalDistSq < 0.5 * 0.5) {
                continue;
            }

            // atan2 measures the angle from the +x axis, and subtracting 90 lines it up with the
            // player's yaw. Example: a sound straight along +z gives 90 − 90 = 0, so with a yaw of
            // 0 the bearing is 0 and the ping points straight up.
            double targetYawDeg = Math.toDegrees(Math.atan2(dz, dx)) - 90.0;
            double relativeBearingDeg = class_3532.method_15338(targetYawDeg - player.method_36454());

            double distance = Math.sqrt(horizontalDistSq);
            // Fades linearly from 1 when the sound is heard to 0 at the end of the lifetime.
            float fade = 1.0F - (float) age / lifetime;

            PingInfo ping = new PingInfo();
            ping.angleRad = (float) Math.toRadians(relativeBearingDeg);
            ping.relativeBearingDeg = relativeBearingDeg;
            // The base radius from the screen centre, in pixels, clamped to 16–100.
            ping.pingDistance = class_3532.method_15363(cfg.pingDistance, 16F, 100F);
            // Nearer sounds get larger pings. At 6 blocks the scale is 1.3 − 0.25 = 1.05, and from
            // 19.2 blocks out it bottoms at 0.5.
            ping.distanceScale = (float) class_3532.method_15350(1.3 - distance / 24.0, 0.5, 1.3);
            ping.alphaByte = Math.round(fade * 255.0F);
            ping.color = cfg.colorByCategory ? colorForSubtitle(entry.text) : 0xFFFFFF;
            ping.text = entry.text;
            pings.add(ping);
        }

        return pings;
    }

    // Pings pointing in nearly the same direction are pushed outward in tiers so they don't overlap.
    private static void assignStackTiers(List<PingInfo> pings) {
        for (int i = 0; i < pings.size(); i++) {
            PingInfo current = pings.get(i);
            int tier = 0;
            for (int j = 0; j < i; j++) {
                PingInfo earlier = pings.get(j);
                double diff = Math.abs(class_3532.method_15338(current.relativeBearingDeg - earlier.relativeBearingDeg));
                if (diff < STACK_ANGLE_THRESHOLD_DEG) {
                    tier = Math.max(tier, earlier.tier + 1);
                }
            }
            current.tier = tier;
        }
    }

    private static void drawPing(class_332 context, class_310 client, PingInfo ping) {
        // Each tier moves the ping 20 px further out.
        float pingDistance = ping.pingDistance + ping.tier * STACK_TIER_GAP;
        float centerX = context.method_51421() / 2.0F;
        float centerY = context.method_51443() / 2.0F;
        QuanoFenConfig cfg = QuanoFenConfig.get();

        // In the rotated frame, the arc and chevron are drawn as if pointing straight up (negative
        // y). The matrix is popped before the label, which places itself with sin and cos so its
        // text stays upright.
        context.method_51448().pushMatrix();
        context.method_51448().translate(centerX, centerY);
        context.method_51448().rotate(ping.angleRad);

        if (cfg.showPingLine) {
            drawPingArc(context, pingDistance, ping.distanceScale, ping.alphaByte, ping.color);
        }
        drawChevron(context, pingDistance, ping.distanceScale, ping.alphaByte, ping.color);
        context.method_51448().popMatrix();

        if (cfg.showPingLabels) {
            drawPingLabel(context, client, centerX, centerY, ping.angleRad, pingDistance,
                    ping.distanceScale, ping.alphaByte, ping.color, ping.text);
        }
    }

    /**
     * Draws 7 dots evenly spaced across ±28°, endpoints included, at 70% of the ping radius and
     * 85% of the ping's alpha. Each dot is a filled square with a half-size of round(1.5 × scale),
     * at least 1.
     */
    private static void drawPingArc(class_332 context, float pingDistance, float sizeScale, int alphaByte, int color) {
        float radius = pingDistance * 0.70F;
        int dotAlpha = Math.round(alphaByte * 0.85F);
        // color is treated as 24-bit RGB, and the alpha byte is placed above it.
        int argb = (dotAlpha << 24) | color;
        int dotSize = Math.max(1, Math.round(1.5F * sizeScale));

        float halfSpanRad = (float) Math.toRadians(PING_ARC_HALF_SPAN_DEG);
        for (int i = 0; i < PING_ARC_SAMPLES; i++) {
            float t = i / (float) (PING_ARC_SAMPLES - 1);
            float localAngle = -halfSpanRad + t * (2.0F * halfSpanRad);
            float x = (float) Math.sin(localAngle) * radius;
            float y = -(float) Math.cos(localAngle) * radius;
            context.method_25294(Math.round(x - dotSize), Math.round(y - dotSize),
                    Math.round(x + dotSize), Math.round(y + dotSize), argb);
        }
    }

    /**
     * Stacks rows outward from baseDistance, each narrower than the last, so the shape tapers to a
     * point away from the centre. At scale 1 there are 6 rows, and the half-widths run from 3 at
     * the base down to 1 at the tip.
     */
    private static void drawChevron(class_332 context, float baseDistance, float sizeScale, int alphaByte, int color) {
        int rows = Math.round(PING_CHEVRON_HEIGHT * sizeScale);
        float maxHalfWidth = PING_CHEVRON_HALF_WIDTH * sizeScale;
        int argb = (alphaByte << 24) | color;
        for (int row = 0; row < rows; row++) {
            float y = -(baseDistance + row);
            int halfWidth = Math.max(1, Math.round(maxHalfWidth * (rows - row) / rows));
            context.method_25294(-halfWidth, Math.round(y), halfWidth, Math.round(y) + 1, argb);
        }
    }

    private static void drawPingLabel(class_332 context, class_310 client, float centerX, float centerY,
            float angleRad, float pingDistance, float sizeScale, int alphaByte, int color, class_2561 text) {
        // Places the label 3 px beyond the chevron's tip along the same bearing, centres the text
        // on that point, and scales it by the size scale clamped to 0.7–1.1.
        float labelDistance = pingDistance + PING_CHEVRON_HEIGHT * sizeScale + 3.0F;
        float tipX = centerX + (float) Math.sin(angleRad) * labelDistance;
        float tipY = centerY - (float) Math.cos(angleRad) * labelDistance;

        class_327 textRenderer = client.field_1772;
        int textWidth = textRenderer.method_27525(text);

        context.method_51448().pushMatrix();
        context.method_51448().translate(tipX, tipY);
        context.method_51448().scale(class_3532.method_15363(sizeScale, 0.7F, 1.1F));

        drawOutlinedText(context, textRenderer, text, -textWidth / 2, -textRenderer.field_2000 / 2, color, alphaByte);

        context.method_51448().popMatrix();
    }

    /**
     * Walks the entries from newest to oldest, starting 40 px above the bottom edge. Each box is
     * measured unscaled and then scaled, and the next line goes LINE_GAP above the box just drawn.
     * Fully faded entries are skipped and take no space.
     */
    private static void drawCaptions(class_332 context, class_310 client, List<SubtitleEntry> entries,
            QuanoFenConfig cfg, long now) {
        class_327 textRenderer = client.field_1772;
        long duration = SubtitleManager.durationMillis();
        long fadeOut = SubtitleManager.fadeOutMillis();
        float scale = class_3532.method_15363(cfg.textScale, 0.5F, 2.0F);
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();

        int y = screenHeight - BOTTOM_MARGIN;

        // Newest entries are drawn at the bottom, older ones stacked above.
        for (int i = entries.size() - 1; i >= 0; i--) {
            SubtitleEntry entry = entries.get(i);
            float alpha = entry.fadeAlpha(now, duration, fadeOut);
            if (alpha <= 0.0F) {
                continue;
            }

            int textWidth = textRenderer.method_27525(entry.text);
            int boxWidth = textWidth + PADDING * 2;
            int boxHeight = textRenderer.field_2000 + PADDING * 2;
            int scaledWidth = Math.round(boxWidth * scale);
            int scaledHeight = Math.round(boxHeight * scale);

            int top = y - scaledHeight;

            context.method_51448().pushMatrix();
            // Centres the scaled box horizontally, after which scale applies to the unscaled box
            // coordinates.
            context.method_51448().translate(screenWidth / 2.0F - scaledWidth / 2.0F, top);
            context.method_51448().scale(scale);

            int alphaByte = Math.round(alpha * 255.0F);
            if (cfg.showBackground) {
                // A black background at 55% of the text's alpha.
                int bgColor = Math.round(alphaByte * 0.55F) << 24;
                context.method_25294(0, 0, boxWidth, boxHeight, bgColor);
            }

            int color = cfg.colorByCategory ? colorForSubtitle(entry.text) : 0xFFFFFF;
            drawOutlinedText(context, textRenderer, entry.text, PADDING, PADDING, color, alphaByte);

            context.method_51448().popMatrix();

            y = top - LINE_GAP;
        }
    }

    /**
     * Offsets to the four neighbouring pixels. The text is drawn there first in black with the
     * same alpha, then once in its colour on top, giving a one-pixel outline.
     */
    private static final int[] OUTLINE_DX = { -1, 1, 0, 0 };
    private static final int[] OUTLINE_DY = { 0, 0, -1, 1 };

    private static void drawOutlinedText(class_332 context, class_327 textRenderer, class_2561 text,
            int x, int y, int color, int alphaByte) {
        int outlineColor = alphaByte << 24;
        for (int i = 0; i < OUTLINE_DX.length; i++) {
            context.method_51439(textRenderer, text, x + OUTLINE_DX[i], y + OUTLINE_DY[i], outlineColor, false);
        }
        int mainColor = (alphaByte << 24) | color;
        context.method_51439(textRenderer, text, x, y, mainColor, false);
    }

    private static final int[] PALETTE = {
            0xE63946, 0xD97C3D, 0xF2B705, 0xA3D93A,
            0x2ECC71, 0x1FAE8C, 0x18A999, 0x2FD9E0,
            0x3DA5FF, 0x3A6FD9, 0x5B4FCF, 0x8E44AD,
            0xB44FCF, 0xE64FA3, 0xE85D75, 0xFF6F59,
            0xD4A017, 0x8A9A3B, 0x6C8EBF, 0xA79BE0
    };

    /**
     * The same text always maps to the same colour. floorMod keeps the index within the 20 palette
     * entries even when the hash is negative.
     */
    public static int colorForSubtitle(class_2561 text) {
        int hash = text.getString().hashCode();
        return PALETTE[Math.floorMod(hash, PALETTE.length)];
    }

    /**
     * Draws a 2×2 white centre dot, two sample pings at −32° and 48° at 35% of the configured
     * radius, and, if captions are enabled, one sample caption at the bottom. All are drawn at
     * full alpha with a ping scale of 1.
     */
    public static void renderPreview(class_332 context, class_310 client, QuanoFenConfig cfg,
            int left, int top, int right, int bottom) {
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;

        context.method_25294(centerX - 1, centerY - 1, centerX + 1, centerY + 1, 0xFFFFFFFF);

        float previewPingDistance = class_3532.method_15363(cfg.pingDistance, 16F, 100F) * 0.35F;
        drawPreviewPing(context, client, cfg, centerX, centerY, -32.0F, previewPingDistance,
                class_2561.method_43471("quanofen.preview.zombie"));
        drawPreviewPing(context, client, cfg, centerX, centerY, 48.0F, previewPingDistance,
                class_2561.method_43471("quanofen.preview.stone"));

        if (cfg.showBottomCaptions) {
            class_327 textRenderer = client.field_1772;
            class_2561 demo = class_2561.method_43471("quanofen.preview.footsteps");
            int color = cfg.colorByCategory ? colorForSubtitle(demo) : 0xFFFFFF;
            int width = textRenderer.method_27525(demo);
            float scale = class_3532.method_15363(cfg.textScale, 0.5F, 2.0F);
            int capX = centerX - Math.round(width * scale / 2.0F);
            int capY = bottom - Math.round((textRenderer.field_2000 + PADDING) * scale);

            context.method_51448().pushMatrix();
            context.method_51448().translate(capX, capY);
            context.method_51448().scale(scale);
            if (cfg.showBackground) {
                // 0x8C is 140, which is round(255 × 0.55), so this matches the live caption
                // background at full alpha.
                context.method_25294(-PADDING, -PADDING, width + PADDING, textRenderer.field_2000 + PADDING, 0x8C000000);
            }
            drawOutlinedText(context, textRenderer, demo, 0, 0, color, 255);
            context.method_51448().popMatrix();
        }
    }

    private static void drawPreviewPing(class_332 context, class_310 client, QuanoFenConfig cfg,
            int centerX, int centerY, float bearingDeg, float pingDistance, class_2561 text) {
        float angleRad = (float) Math.toRadians(bearingDeg);
        int color = cfg.colorByCategory ? colorForSubtitle(text) : 0xFFFFFF;

        context.method_51448().pushMatrix();
        context.method_51448().translate(centerX, centerY);
        context.method_51448().rotate(angleRad);
        if (cfg.showPingLine) {
            drawPingArc(context, pingDistance, 1.0F, 255, color);
        }
        drawChevron(context, pingDistance, 1.0F, 255, color);
        context.method_51448().popMatrix();

        if (cfg.showPingLabels) {
            drawPingLabel(context, client, centerX, centerY, angleRad, pingDistance, 1.0F, 255, color, text);
        }
    }
}
