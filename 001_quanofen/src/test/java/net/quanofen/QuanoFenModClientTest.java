/*
 * Checks what QuanoFenModClient's initialization wires into the game; it runs once, in Host's
 * static block. It wires the menu key, which the end-of-tick listener reads, the HUD renderer, and
 * the block-break and use-block listeners that feed SelfActionTracker. The tests drive these
 * through Host or by invoking the Fabric events directly.
 */
package net.quanofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.quanofen.gui.QuanoFenScreen;
import net.quanofen.hud.SelfActionTracker;

class QuanoFenModClientTest {

    @BeforeEach
    void reset() {
        Host.reset();
    }

    @Test
    void loadingRegistersTheUKeyAndEveryListener() {
        // The key and the tick listener: U opens the menu.
        Host.openMenu();
        // Host.openMenu presses key code 85 and runs one end tick, and in that tick the listener
        // opens the mod's screen.
        assertInstanceOf(QuanoFenScreen.class, Host.CLIENT.field_1755);
        Host.CLIENT.method_1507(null);

        // The HUD listener draws what is heard.
        Host.hear("sub.heard", 0, 10);
        assertNotNull(Host.textAt(Host.frame(), "sub.heard"));
        // The block-break and use-block listeners: ownBlockActionsAreRecordedAtTheBlockCentre.
    }

    @Test
    void theMenuKeyLeavesAnotherOpenScreenAlone() {
        Host.tick();
        assertNull(Host.CLIENT.field_1755, "no press, no menu");

        class_437 other = new class_437(class_2561.method_43470("Other")) {
        };
        Host.CLIENT.method_1507(other);
        Host.openMenu();
        assertSame(other, Host.CLIENT.field_1755);

        // The press was taken while the other screen was open.
        Host.CLIENT.method_1507(null);
        // No press is left over from the earlier one, so this tick opens nothing. If that press
        // had been kept, the menu would appear here.
        Host.tick();
        assertNull(Host.CLIENT.field_1755);
    }

    @Test
    void ownBlockActionsAreRecordedAtTheBlockCentre() {
        // Through the block-break and use-block listeners that loading registered.
        ClientPlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(new class_638(), Host.CLIENT.field_1724,
                new class_2338(60, 64, 60), new class_2680());
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(Host.CLIENT.field_1724, new class_638(),
                class_1268.field_5808, new class_3965(new class_2338(-60, 70, 60)));

        // Recording the action must leave the use-block event's result at field_5811.
        assertEquals(class_1269.field_5811, result);
        // Within 1.5 blocks of the centre of either block, and not beyond.
        assertTrue(SelfActionTracker.matchesRecentSelfAction(61.9, 64.5, 60.5));
        // The first block's centre x is 60.5. So 61.9 is 1.4 away and counts, while 62.0 is
        // exactly 1.5 away and does not, which makes the limit exclusive. The second block's
        // centre is -59.5 70.5 60.5, and its z offset is checked the same way.
        assertFalse(SelfActionTracker.matchesRecentSelfAction(62.0, 64.5, 60.5));
        assertTrue(SelfActionTracker.matchesRecentSelfAction(-59.5, 70.5, 61.9));
        assertFalse(SelfActionTracker.matchesRecentSelfAction(-59.5, 70.5, 62.0));
    }
}
