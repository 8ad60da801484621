/*
 * Checks which sounds the mod turns into subtitle entries. Each test plays sounds through
 * Host.hear, which reaches the sound listener registered by the frame in Host.reset, and reads
 * back what SubtitleManager keeps through Host.heard. The tests expect these sounds to be left
 * out: sounds without a subtitle, sounds in the master or UI category, player attack sounds, the
 * player's own close footsteps, and block sounds near a block the player has just broken. Every
 * other sound arrives in the order it was heard.
 */
package net.quanofen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3419;
import net.minecraft.class_638;
import net.quanofen.hud.SubtitleEntry;
import net.quanofen.hud.SubtitleManager;

class BetterSubtitleSoundListenerTest {

    @BeforeEach
    void reset() {
        Host.reset();
    }

    @Test
    void aSoundWithASubtitleReachesTheSubtitleList() {
        // The position is passed as doubles and must come back unchanged as the entry's x, y and
        // z, so no rounding to block coordinates is expected.
        Host.hear("entity.zombie.ambient", class_3419.field_15251, 3, 64, 7, "sub.zombie");

        List<SubtitleEntry> entries = SubtitleManager.visibleEntries();
        assertEquals(1, entries.size());
        SubtitleEntry entry = entries.get(0);
        // The entry's text is compared by equality with a freshly built translatable text for the
        // same key, not by its resolved string.
        assertEquals(class_2561.method_43471("sub.zombie"), entry.text);
        assertEquals(class_3419.field_15251, entry.category);
        assertEquals(List.of(3.0, 64.0, 7.0), List.of(entry.x, entry.y, entry.z));
    }

    @Test
    void soundsWithoutASubtitleAndMasterAndUiSoundsAreDropped() {
        Host.hear("entity.zombie.ambient", class_3419.field_15251, 0, 64, 10, null);
        Host.hear("music.game", class_3419.field_15250, 0, 64, 10, "sub.master");
        Host.hear("ui.button.click", class_3419.field_61058, 0, 64, 10, "sub.ui");

        // An empty list shows that all three were dropped: the first for its null subtitle, the
        // second for its category, the third for the UI category.
        assertEquals(List.of(), Host.heard());
    }

    @Test
    void playerAttackSoundsAreDropped() {
        for (String kind : List.of("crit", "knockback", "sweep", "strong", "weak", "nodamage")) {
            Host.hear("entity.player.attack." + kind, class_3419.field_15251, 0, 64, 10, "sub." + kind);
        }
        Host.hear("entity.player.hurt", class_3419.field_15251, 0, 64, 10, "sub.hurt");

        // Only the hurt sound remains, so the filter goes by the attack kinds and does not drop
        // every entity.player sound.
        assertEquals(List.of("sub.hurt"), Host.heard());
    }

    @Test
    void ownFootstepsWithin06BlocksAreDropped() {
        // The player stands at 0 64 0 after Host.reset. A step 0.5 blocks away is dropped and one
        // 0.7 away is kept. A break sound 0.5 away is kept because this rule covers only steps.
        Host.hear("block.stone.step", class_3419.field_15245, 0.5, 64, 0, "sub.own");
        Host.hear("block.stone.step", class_3419.field_15245, 0.7, 64, 0, "sub.near");
        Host.hear("block.stone.break", class_3419.field_15245, -0.5, 64, 0, "sub.break");

        assertEquals(List.of("sub.near", "sub.break"), Host.heard());
    }

    @Test
    void blockSoundsOfAnOwnActionAreDroppedFor600Ms() throws InterruptedException {
        // Records a broken block at 20 64 20. Block sounds are then measured against its centre,
        // 20.5 64.5 20.5.
        ClientPlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(new class_638(), Host.CLIENT.field_1724,
                new class_2338(20, 64, 20), new class_2680());

        // This sound is about 0.87 blocks from the centre (0.5 on each axis), so it is dropped.
        // The next one is 1.5 away in x and 0.5 in y, about 1.58 blocks, so it is kept. The
        // hostile sound is kept even at the centre because it is not a block sound.
        Host.hear("block.stone.break", class_3419.field_15245, 21, 64, 21, "sub.own");
        Host.hear("block.stone.break", class_3419.field_15245, 22, 64, 20.5, "sub.further");
        Host.hear("entity.zombie.ambient", class_3419.field_15251, 20.5, 64, 20.5, "sub.hostile");
        assertEquals(List.of("sub.further", "sub.hostile"), Host.heard());

        // 650 ms is past the 600 ms window, so the same sound at the same spot is now kept.
        Thread.sleep(650);
        Host.hear("block.stone.break", class_3419.field_15245, 21, 64, 21, "sub.own");
        assertEquals(List.of("sub.further", "sub.hostile", "sub.own"), Host.heard());
    }
}
