package net.quanofen.hud;

import java.util.Set;

import net.minecraft.class_1113;
import net.minecraft.class_1145;
import net.minecraft.class_1146;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_746;

/**
 * Listens to every sound as it starts playing. Each sound set carries the subtitle text the
 * vanilla overlay would display, so that text (with the sound's category and position) is fed
 * into {@link SubtitleManager}, while {@link SubtitleHudRenderer} draws it. Sounds without a
 * subtitle are ignored.
 *
 * <p>This listener also filters sounds that the local player produced: attack sounds, the
 * player's own footsteps, and sounds whose position matches a recent local-player action
 * (see {@link SelfActionTracker}).
 */
public final class BetterSubtitleSoundListener implements class_1145 {
	/**
	 * The single instance is registered with the sound manager once, on the first render call of
	 * SubtitleHudRenderer.
	 */
	public static final BetterSubtitleSoundListener INSTANCE = new BetterSubtitleSoundListener();

	/**
	 * This is 0.6 squared, so a ".step" sound less than 0.6 blocks from the player's position
	 * counts as the player's own footstep.
	 */
	private static final double OWN_FOOTSTEP_RADIUS_SQ = 0.36;

	/**
	 * Player attack sounds, which are filtered by sound identifier since neither the footstep
	 * check nor the category check catches them.
	 */
	private static final Set<String> NOISE_SOUND_PATHS = Set.of(
		"entity.player.attack.crit",
		"entity.player.attack.knockback",
		"entity.player.attack.sweep",
		"entity.player.attack.strong",
		"entity.player.attack.weak",
		"entity.player.attack.nodamage"
	);

	private BetterSubtitleSoundListener() {}

	@Override
	public void method_4884(class_1113 sound, class_1146 soundSet, float range) {
		class_2561 subtitle = soundSet.method_4886();
		if (subtitle == null) return;

		class_3419 category = sound.method_4774();
		// Sounds of this category never reach the HUD, even when they carry a subtitle.
		if (category == class_3419.field_15250) return;

		// Drop sounds that the local player produced with their own character: attack sounds,
		// own footsteps, and sounds of this category that coincide with one of the player's
		// recent in-world actions.
		if (NOISE_SOUND_PATHS.contains(sound.method_4775().method_12832())) return;
		if (isOwnFootstep(sound)) return;
		// The position match applies only to this one category, so other sounds at the same spot
		// still show.
		if (category == class_3419.field_15245
			&& SelfActionTracker.matchesRecentSelfAction(sound.method_4784(), sound.method_4779(), sound.method_4778())) {
			return;
		}

		SubtitleManager.onSoundHeard(subtitle, category, sound.method_4784(), sound.method_4779(), sound.method_4778());
	}

	private static boolean isOwnFootstep(class_1113 sound) {
		if (!sound.method_4775().method_12832().endsWith(".step")) return false;
		class_746 player = class_310.method_1551().field_1724;
		// With no player, nothing can be matched, so the sound is kept.
		if (player == null) return false;
		double dx = sound.method_4784() - player.method_23317();
		double dy = sound.method_4779() - player.method_23318();
		double dz = sound.method_4778() - player.method_23321();
		return dx * dx + dy * dy + dz * dz < OWN_FOOTSTEP_RADIUS_SQ;
	}
}
