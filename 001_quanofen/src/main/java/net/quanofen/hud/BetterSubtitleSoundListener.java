/*
 * Filters each sound the game announces through method_4884 and forwards only the ones worth
 * captioning to SubtitleManager, along with the sound's position. A sound is dropped when it has
 * no subtitle text, when it is in either of two excluded categories, when its path is one of the
 * listed player attack sounds, when it is one of the player's own steps, or when it is a
 * block-category sound near an action recorded in SelfActionTracker. These checks run in order,
 * and the first match returns.
 */
package net.quanofen.hud;

import java.util.Set;

import net.minecraft.class_1113;
import net.minecraft.class_1145;
import net.minecraft.class_1146;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_746;

public final class BetterSubtitleSoundListener implements class_1145 {

    /**
     * The single shared instance, which SubtitleHudRenderer registers with the sound system on its
     * first render.
     */
    public static final BetterSubtitleSoundListener INSTANCE = new BetterSubtitleSoundListener();

    /**
     * 0.6 squared, so it can be compared with a squared distance without a square root.
     */
    private static final double OWN_FOOTSTEP_RADIUS_SQ = 0.36;

    // Player attack sounds that would only clutter the subtitles.
    private static final Set<String> NOISE_SOUND_PATHS = Set.of(
            "entity.player.attack.crit",
            "entity.player.attack.knockback",
            "entity.player.attack.sweep",
            "entity.player.attack.strong",
            "entity.player.attack.weak",
            "entity.player.attack.nodamage"
    );

    private BetterSubtitleSoundListener() {
    }

    @Override
    public void method_4884(class_1113 sound, class_1146 soundSet, float range) {
        // Without subtitle text there is nothing to show, so every later check is skipped.
        class_2561 subtitle = soundSet.method_4886();
        if (subtitle == null) {
            return;
        }

        class_3419 category = sound.method_4774();
        if (category == class_3419.field_15250 || category == class_3419.field_61058) {
            return;
        }

        if (NOISE_SOUND_PATHS.contains(sound.method_4775().method_12832())) {
            return;
        }

        if (isOwnFootstep(sound)) {
            return;
        }

        // Block sounds caused by the player's own recent actions are skipped.
        if (category == class_3419.field_15245 && SelfActionTracker.matchesRecentSelfAction(
                sound.method_4784(), sound.method_4779(), sound.method_4778())) {
            return;
        }

        // Repeats are merged by SubtitleManager, so forwarding the same subtitle twice only
        // updates its position and time.
        SubtitleManager.onSoundHeard(
                subtitle,
                category,
                sound.method_4784(),
                sound.method_4779(),
                sound.method_4778()
        );
    }

    /**
     * Only paths ending in ".step" qualify, and with no player present nothing counts as the
     * player's own. Example: a step 0.5 blocks away at the same height gives 0.25 < 0.36 and is
     * dropped, while one 0.7 away gives 0.49 and is kept.
     */
    private static boolean isOwnFootstep(class_1113 sound) {
        if (!sound.method_4775().method_12832().endsWith(".step")) {
            return false;
        }
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) {
            return false;
        }
        double dx = sound.method_4784() - player.method_23317();
        double dy = sound.method_4779() - player.method_23318();
        double dz = sound.method_4778() - player.method_23321();
        return dx * dx + dy * dy + dz * dz < OWN_FOOTSTEP_RADIUS_SQ;
    }
}
