/*
 * Registers the client-side hooks. A U-key binding opens the settings screen, and a HUD callback
 * draws the subtitle overlay each frame. Two block-interaction listeners pass the position of the
 * targeted block to SelfActionTracker.
 */
package net.quanofen;

import net.quanofen.gui.QuanoFenScreen;
import net.quanofen.hud.SelfActionTracker;
import net.quanofen.hud.SubtitleHudRenderer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class QuanoFenModClient implements ClientModInitializer {

    /**
     * Key binding (under the "Miscellaneous" category) that opens the
     * settings menu. It is polled on the client tick.
     */
    public static final class_304 OPEN_MENU_KEY = new class_304(
        "key.quanofen.open_menu",
        class_3675.class_307.field_1668,
        GLFW.GLFW_KEY_U,
        "key.categories.misc"
    );

    @Override
    public void onInitializeClient() {
        KeyBindingHelper.registerKeyBinding(OPEN_MENU_KEY);

        // Runs at the end of every client tick. The menu opens only when the client has no screen
        // showing, so pressing U while another screen is up does nothing.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (OPEN_MENU_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new QuanoFenScreen());
                }
            }
        });

        // Draws the overlay on every HUD pass and fetches the client instance each time instead of
        // holding a reference to it.
        HudRenderCallback.EVENT.register((matrices, tickDelta) ->
            SubtitleHudRenderer.render(matrices, class_310.method_1551())
        );

        // Feed the self-action tracker with the blocks the player breaks
        // or uses.
        ClientPlayerBlockBreakEvents.AFTER.register((world, player, pos, state) ->
            SelfActionTracker.record(pos));

        // Records the clicked block's position and returns PASS, so the use is not consumed and
        // still reaches other handlers and normal handling.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            SelfActionTracker.record(hitResult.method_17777());
            return class_1269.field_5811;
        });
    }
}
