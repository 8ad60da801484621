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

import org.joml.Quaternionf;

/**
 * Renders HUD elements from {@link SubtitleManager}: faded text captions stacked at the bottom,
 * and a direction radar around the crosshair.
 *
 * <h2>Ping visual</h2>
 * <ul>
 *   <li>A small <em>chevron</em> (a triangle made with a few rows of pixels) points toward the
 *       sound, optionally with a dotted arc and a text label.</li>
 *   <li>Everything is rotated around the screen center using the matrix stack and a
 *       {@link Quaternionf}, so no custom texture is needed for the arrow shape.</li>
 *   <li>Color comes from {@link #colorForSubtitle(class_2561)} - stable per subtitle text.</li>
 * </ul>
 *
 * <h2>Stacking (overlap reduction)</h2>
 * After collecting all active pings, they are walked in order and each one is bumped to a
 * larger radius if its bearing overlaps with an earlier one. Each tier adds {@link #STACK_TIER_GAP}
 * pixels.
 */
public final class SubtitleHudRenderer {
	/** Padding inside a bottom caption box in pixels. */
	private static final int PADDING = 3;
	/** Gap between the bottom caption rows in pixels. */
	private static final int LINE_GAP = 2;
	private static final int BOTTOM_MARGIN = 40;

	/** Wall-clock lifetime of a ping after it was last heard; fades out linearly. */
	private static final long PING_LIFETIME_MILLIS = 1400;

	/** Size of the chevron shape in screen pixels. */
	private static final float PING_CHEVRON_HEIGHT = 6f;
	private static final float PING_CHEVRON_HALF_WIDTH = 3f;

	/** Half of the radar arc's angular span, in degrees. */
	private static final float PING_ARC_HALF_SPAN_DEG = 28f;
	/**
	 * Must be at least 2, since the step divides by PING_ARC_SAMPLES - 1. With 7 samples over 56
	 * degrees, the dots sit about 9.3 degrees apart.
	 */
	private static final int PING_ARC_SAMPLES = 7;

	/** Two sounds with bearings closer than this tier up instead of overlapping. */
	private static final double STACK_ANGLE_THRESHOLD_DEG = 24.0;

	/** Extra radius (pixels) per overlap tier a ping slides further from center so overlaps stay readable. */
	private static final float STACK_TIER_GAP = 20f;

	private static boolean listenerRegistered = false;

	private SubtitleHudRenderer() {}

	public static void render(class_332 context, class_310 client) {
		// Lazy-register the sound listener once.
		if (!listenerRegistered) {
			// Registration comes before the player and option checks, so it happens on the very
			// first frame even outside a world.
			client.method_1483().method_4878(BetterSubtitleSoundListener.INSTANCE);
			listenerRegistered = true;
		}

		class_746 player = client.field_1724;
		if (player == null) return;
		// Nothing is drawn unless this client option reads true.
		if (!client.field_1690.method_42443().method_41753()) return;
		List<SubtitleEntry> entries = SubtitleManager.visibleEntries();
		if (entries.isEmpty()) return;

		QuanoFenConfig cfg = QuanoFenConfig.get();
		// Wall-clock time, to match the lastHeardAtMillis stamps that ages are computed from.
		long now = System.currentTimeMillis();
		if (cfg.showDirectionRadar) {
			List<PingInfo> pings = computePings(player, entries, cfg, now);
			// Tiers must be assigned for the whole list before any ping is drawn, because drawPing
			// reads them.
			assignStackTiers(pings);
			for (PingInfo ping : pings) drawPing(context, client, ping);
		}
		if (cfg.showBottomCaptions) {
			drawCaptions(context, client, entries, cfg, now);
		}
	}

	/** Render data for one ping. */
	private static final class PingInfo {
		float angleRad;          // In-screen angle: 0 = north/up, clockwise.
		double relativeBearingDeg;
		float pingDistance;      // Configured base radius.
		float distanceScale;     // Near sounds grow slightly, far ones shrink.
		int alphaByte;
		int color;
		class_2561 text;
		int tier = 0;            // Assigned by assignStackTiers.
	}

	private static List<PingInfo> computePings(class_746 player, List<SubtitleEntry> entries, QuanoFenConfig cfg, long now) {
		List<PingInfo> pings = new ArrayList<>();
		// The multiplier is clamped to 0.5..3, so the lifetime ranges from 700 to 4200 ms.
		long lifetime = (long) (PING_LIFETIME_MILLIS * class_3532.method_15363(cfg.pingDurationMultiplier, 0.5f, 3f));
		// Bearings are measured from the player's eye position.
		class_243 eye = player.method_33571();

		for (SubtitleEntry entry : entries) {
			long age = now - entry.lastHeardAtMillis;
			// A negative age, from the clock moving backwards, is skipped rather than drawn at
			// more than full alpha.
			if (age < 0 || age >= lifetime) continue;

			double dx = entry.x - eye.field_1352;
			double dz = entry.z - eye.field_1350;
			double horizontalDistSq = dx * dx + dz * dz;
			// 0.25 is 0.5 squared. Within half a block horizontally, the bearing would swing
			// wildly with tiny movements.
			if (horizontalDistSq < 0.25) continue; // Ignore sounds almost directly above or below.

			// A sound straight along +Z (dx=0, dz=1) gives atan2 = 90, so the target yaw is 0.
			// When the player's yaw is also 0, the relative bearing is 0 and the ping points up.
			double targetYawDeg = Math.toDegrees(Math.atan2(dz, dx)) - 90;
			double relativeBearingDeg = class_3532.method_15338(targetYawDeg - player.method_36454());
			double distance = Math.sqrt(horizontalDistSq);

			// Fades linearly: alpha is 255 at age 0, about 128 halfway through, and near 0 just
			// before the lifetime ends.
			float fade = 1.0f - (float) age / lifetime;
			PingInfo ping = new PingInfo();
			ping.angleRad = (float) Math.toRadians(relativeBearingDeg);
			ping.relativeBearingDeg = relativeBearingDeg;
			ping.pingDistance = class_3532.method_15363(cfg.pingDistance, 16f, 100f);
			// Distance 0 gives 1.3, distance 12 gives 0.8, and 19.2 or more is clamped to 0.5.
			ping.distanceScale = (float) class_3532.method_15350(1.3 - distance / 24.0, 0.5, 1.3);
			ping.alphaByte = Math.round(fade * 255f);
			ping.color = cfg.colorByCategory ? colorForSubtitle(entry.text) : 0xFFFFFF;
			ping.text = entry.text;
			pings.add(ping);
		}
		return pings;
	}

	/**
	 * Assigns a stack tier to each ping by checking previously-placed pings for bearing overlap.
	 * Each tier bumps the ping outward by {@link #STACK_TIER_GAP} pixels.
	 */
	private static void assignStackTiers(List<PingInfo> pings) {
		// Each ping is compared with every earlier one, so list order decides which ping stays
		// innermost. For example, bearings 0, 10 and 20 get tiers 0, 1 and 2, because 20 is within
		// 24 degrees of both earlier pings.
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
		// For example, a base radius of 40 at tier 2 gives 80 pixels.
		float pingDistance = ping.pingDistance + ping.tier * STACK_TIER_GAP;
		float centerX = context.method_51421() / 2f;
		float centerY = context.method_51443() / 2f;
		QuanoFenConfig cfg = QuanoFenConfig.get();

		context.method_51448().method_22903();
		context.method_51448().method_46416(centerX, centerY, 0);
		// Shapes are drawn along -Y; this rotation turns them onto the bearing.
		context.method_51448().method_22907(new Quaternionf().rotationZ(ping.angleRad));
		// In rotated space, "up" is -Y (north). Move outward to -Y.
		if (cfg.showPingLine) {
			drawPingArc(context, pingDistance, ping.distanceScale, ping.alphaByte, ping.color);
		}
		drawChevron(context, pingDistance, ping.distanceScale, ping.alphaByte, ping.color);
		// The label is drawn after the pop, in unrotated space, so its text stays upright.
		context.method_51448().method_22909();

		if (cfg.showPingLabels) {
			drawPingLabel(context, client, centerX, centerY, ping.angleRad, pingDistance, ping.distanceScale, ping.alphaByte, ping.color, ping.text);
		}
	}

	/**
	 * Draws a thin dotted arc inside the chevron's radius that hints at the sound's general
	 * direction. The dots are slightly more transparent than the chevron.
	 */
	private static void drawPingArc(class_332 context, float pingDistance, float sizeScale, int alphaByte, int color) {
		float radius = pingDistance * 0.7f;
		int dotAlpha = Math.round(alphaByte * 0.85f);
		// Color is a 24-bit RGB value; the alpha is OR'd into the empty top byte.
		int argb = (dotAlpha << 24) | color;
		// At least 1. The rectangle spans 2 * dotSize, so scale 1.3 gives 4-pixel dots and scale
		// 0.5 gives 2-pixel dots.
		int dotSize = Math.max(1, Math.round(1.5f * sizeScale));
		float halfSpanRad = (float) Math.toRadians(PING_ARC_HALF_SPAN_DEG);
		for (int i = 0; i < PING_ARC_SAMPLES; i++) {
			float t = (float) i / (PING_ARC_SAMPLES - 1);
			// Sample an angle evenly from -halfSpanRad to +halfSpanRad.
			float localAngle = -halfSpanRad + t * (2f * halfSpanRad);
			// Projecting (sin, -cos) places dots so "up" (localAngle=0) corresponds to -Y (up on screen).
			float x = (float) Math.sin(localAngle) * radius;
			float y = -(float) Math.cos(localAngle) * radius;
			context.method_25294(
				Math.round(x - dotSize), Math.round(y - dotSize),
				Math.round(x + dotSize), Math.round(y + dotSize),
				argb
			);
		}
	}

	/**
	 * Draws a chevron using stacked horizontal slices: wide at the row nearest the center,
	 * narrowing to the tip. The tip points toward -Y (north) in rotated space.
	 */
	private static void drawChevron(class_332 context, float baseDistance, float sizeScale, int alphaByte, int color) {
		// Scale 1.3 gives 8 rows and scale 0.5 gives 3 rows.
		int rows = Math.round(PING_CHEVRON_HEIGHT * sizeScale);
		float maxHalfWidth = PING_CHEVRON_HALF_WIDTH * sizeScale;
		int argb = (alphaByte << 24) | color;
		for (int row = 0; row < rows; row++) {
			// Rows move away from the center as row grows, so the narrow tip is the outermost row.
			float y = -(baseDistance + row);
			// Interpolate half-width from maxHalfWidth at the base row down toward the tip row (at least 1).
			int halfWidth = Math.max(1, Math.round(maxHalfWidth * (rows - row) / rows));
			context.method_25294(-halfWidth, Math.round(y), halfWidth, Math.round(y) + 1, argb);
		}
	}

	/** Short label positioned just outside the chevron's tip, aligned with the ping's bearing. */
	private static void drawPingLabel(class_332 context, class_310 client, float centerX, float centerY, float angleRad, float pingDistance, float sizeScale, int alphaByte, int color, class_2561 text) {
		// This sits just past the chevron tip: 40 + 6 + 3 = 49 pixels at scale 1.
		float labelDistance = pingDistance + PING_CHEVRON_HEIGHT * sizeScale + PADDING;
		// The same sin / -cos convention as the rotated shapes, so the label lands on the
		// chevron's bearing without rotating the text.
		float tipX = centerX + (float) Math.sin(angleRad) * labelDistance;
		float tipY = centerY - (float) Math.cos(angleRad) * labelDistance;

		class_327 textRenderer = client.field_1772;
		int textWidth = textRenderer.method_27525(text);
		context.method_51448().method_22903();
		context.method_51448().method_46416(tipX, tipY, 0);
		// The label's scale range, 0.7..1.1, is narrower than the ping's 0.5..1.3, which keeps
		// labels readable.
		context.method_51448().method_22905(class_3532.method_15363(sizeScale, 0.7f, 1.1f), class_3532.method_15363(sizeScale, 0.7f, 1.1f), class_3532.method_15363(sizeScale, 0.7f, 1.1f));
		drawOutlinedText(context, textRenderer, text, -textWidth / 2, -textRenderer.field_1711 / 2, color, alphaByte);
		context.method_51448().method_22909();
	}

	private static void drawCaptions(class_332 context, class_310 client, List<SubtitleEntry> entries, QuanoFenConfig cfg, long now) {
		class_327 textRenderer = client.field_1772;
		long duration = SubtitleManager.durationMillis();
		long fadeOut = SubtitleManager.fadeOutMillis();
		float scale = class_3532.method_15363(cfg.textScale, 0.5f, 2f);

		int screenWidth = context.method_51421();
		int screenHeight = context.method_51443();
		// y is the bottom edge of the next caption and moves upward with each row drawn.
		int y = screenHeight - BOTTOM_MARGIN;
		// Newest entry is last; render it closest to the bottom.
		for (int i = entries.size() - 1; i >= 0; i--) {
			SubtitleEntry entry = entries.get(i);
			float alpha = entry.fadeAlpha(now, duration, fadeOut);
			// Fully faded entries take no vertical space.
			if (alpha <= 0f) continue;

			int textWidth = textRenderer.method_27525(entry.text);
			int boxWidth = textWidth + PADDING * 2;
			int boxHeight = textRenderer.field_1711 + PADDING * 2;
			// Layout uses the scaled size; the box itself is drawn unscaled after the matrix
			// scale.
			int scaledWidth = Math.round(boxWidth * scale);
			int scaledHeight = Math.round(boxHeight * scale);
			int top = y - scaledHeight;

			context.method_51448().method_22903();
			context.method_51448().method_46416(screenWidth / 2f - scaledWidth / 2f, top, 0);
			context.method_51448().method_22905(scale, scale, scale);

			int alphaByte = Math.round(alpha * 255);
			if (cfg.showBackground) {
				// The RGB is zero (black), and the alpha is 55% of the text alpha.
				int bgColor = (Math.round(alphaByte * 0.55f) << 24);
				context.method_25294(0, 0, boxWidth, boxHeight, bgColor);
			}
			int color = cfg.colorByCategory ? colorForSubtitle(entry.text) : 0xFFFFFF;
			drawOutlinedText(context, textRenderer, entry.text, PADDING, PADDING, color, alphaByte);
			context.method_51448().method_22909();

			y = top - LINE_GAP;
		}
	}

	/**
	 * Offsets for drawing the text four times (left, right, up, down) in black behind the
	 * colored text, giving it a readable outline.
	 */
	private static final int[] OUTLINE_DX = {-1, 1, 0, 0};
	private static final int[] OUTLINE_DY = {0, 0, -1, 1};

	private static void drawOutlinedText(class_332 context, class_327 textRenderer, class_2561 text, int x, int y, int color, int alphaByte) {
		// The outline is black, with the same alpha as the text, so both fade together. The text
		// renderer draws an alpha below 4 as opaque, so such faint text is not drawn at all.
		if (alphaByte < 4) return;
		int outlineColor = alphaByte << 24;
		for (int i = 0; i < OUTLINE_DX.length; i++) {
			context.method_51439(textRenderer, text, x + OUTLINE_DX[i], y + OUTLINE_DY[i], outlineColor, false);
		}
		int mainColor = (alphaByte << 24) | color;
		context.method_51439(textRenderer, text, x, y, mainColor, false);
	}

	private static final int[] PALETTE = {
		0xE63946, 0xD97C3D, 0xF2B705, 0xA3D93A, 0x2ECC71,
		0x1FAE8C, 0x18A999, 0x2FD9E0, 0x3DA5FF, 0x3A6FD9,
		0x5B4FCF, 0x8E44AD, 0xB44FCF, 0xE64FA3, 0xE85D75,
		0xFF6F59, 0xD4A017, 0x8A9A3B, 0x6C8EBF, 0xA79BE0
	};

	/**
	 * The same text always gets the same color, though different texts may share one of the 20
	 * colors. floorMod keeps the index non-negative when the hash is negative.
	 */
	public static int colorForSubtitle(class_2561 text) {
		int hash = text.getString().hashCode();
		return PALETTE[Math.floorMod(hash, PALETTE.length)];
	}

	/**
	 * Draws a small preset radar + sample caption inside {@code left/top/right/bottom}, used by
	 * the config screen so users can preview color and scale without a world running.
	 * The pings are drawn like in {@link #drawPing(class_332, class_310, PingInfo)} at a reduced radius.
	 */
	public static void renderPreview(class_332 context, class_310 client, QuanoFenConfig cfg, int left, int top, int right, int bottom) {
		int centerX = (left + right) / 2;
		int centerY = (top + bottom) / 2;

		// Draw a small dot at the center standing in for the crosshair.
		context.method_25294(centerX - 1, centerY - 1, centerX + 1, centerY + 1, 0xFFFFFFFF);

		// 35% of the clamped radius: a radius of 40 gives 14 pixels.
		float previewPingDistance = class_3532.method_15363(cfg.pingDistance, 16f, 100f) * 0.35f;

		// Zombie: bearing -32° (up-left).
		drawPreviewPing(context, client, cfg, centerX, centerY, -32f, previewPingDistance, class_2561.method_43471("quanofen.preview.zombie"));
		// Stone: bearing 48° (up-right).
		drawPreviewPing(context, client, cfg, centerX, centerY, 48f, previewPingDistance, class_2561.method_43471("quanofen.preview.stone"));

		if (cfg.showBottomCaptions) {
			class_327 textRenderer = client.field_1772;
			class_2561 demo = class_2561.method_43471("quanofen.preview.footsteps");
			int color = cfg.colorByCategory ? colorForSubtitle(demo) : 0xFFFFFF;
			int width = textRenderer.method_27525(demo);

			float scale = class_3532.method_15363(cfg.textScale, 0.5f, 2f);
			int capX = centerX - Math.round(width * scale / 2f);
			int capY = bottom - Math.round((textRenderer.field_1711 + PADDING) * scale);

			context.method_51448().method_22903();
			context.method_51448().method_46416(capX, capY, 0);
			context.method_51448().method_22905(scale, scale, scale);
			if (cfg.showBackground) {
				// 0x8C is 140, which is 55% of 255, matching the in-game background at full alpha.
				context.method_25294(-PADDING, -PADDING, width + PADDING, textRenderer.field_1711 + PADDING, 0x8C000000);
			}
			drawOutlinedText(context, textRenderer, demo, 0, 0, color, 255);
			context.method_51448().method_22909();
		}
	}

	/** Shared ping-preview routine: draws an arc + chevron pointing in the given bearing with a short label. */
	private static void drawPreviewPing(class_332 context, class_310 client, QuanoFenConfig cfg, int centerX, int centerY, float bearingDeg, float pingDistance, class_2561 text) {
		// Preview pings skip tiers and distance scaling and always draw at full alpha.
		float angleRad = (float) Math.toRadians(bearingDeg);
		int color = cfg.colorByCategory ? colorForSubtitle(text) : 0xFFFFFF;

		context.method_51448().method_22903();
		context.method_51448().method_46416(centerX, centerY, 0);
		context.method_51448().method_22907(new Quaternionf().rotationZ(angleRad));
		if (cfg.showPingLine) {
			drawPingArc(context, pingDistance, 1f, 255, color);
		}
		drawChevron(context, pingDistance, 1f, 255, color);
		context.method_51448().method_22909();

		if (cfg.showPingLabels) {
			drawPingLabel(context, client, centerX, centerY, angleRad, pingDistance, 1f, 255, color, text);
		}
	}
}
