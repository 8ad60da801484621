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
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Client entry point that wires the menu key, the HUD overlay and self-action tracking; all hooks
 * are registered once, here.
 */
public class QuanoFenModClient implements ClientModInitializer {

    // The category groups our binding in the controls screen, namespaced to our mod id.
    private static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("quanofen", "quanofen"));

    // Key binding that opens the settings menu. Defaults to the U key (GLFW code 85) and can be
    // rebound under the controls options.
    public static final class_304 OPEN_MENU_KEY = new class_304(
            "key.quanofen.open_menu",
            class_3675.class_307.field_1668,
            85,
            CATEGORY
    );

    @Override
    public void onInitializeClient() {
        // Register keybind
        KeyBindingHelper.registerKeyBinding(OPEN_MENU_KEY);

        // Open the menu on key press when no other screen is shown
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The key is polled once per tick, and the screen check keeps the menu from replacing
            // whatever screen is already open.
            if (OPEN_MENU_KEY.method_1436() && client.field_1755 == null) {
                client.method_1507(new QuanoFenScreen());
            }
        });

        // Register HUD rendering
        HudRenderCallback.EVENT.register((graphics, renderTickCounter) -> {
            // The callback supplies no client, so the shared client instance is fetched on every
            // frame.
            SubtitleHudRenderer.render(graphics, class_310.method_1551());
        });

        // Self-Action Tracking
        ClientPlayerBlockBreakEvents.AFTER.register((world, player, blockPos, blockState) -> {
            // Only the block position is kept; the world, player and state arguments are ignored.
            SelfActionTracker.record(blockPos);
        });
        // The value returned decides whether the interaction goes on, so this listener must hand
        // back one that lets it proceed.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // The targeted position is recorded on every use attempt, even one that ends up doing
            // nothing.
            SelfActionTracker.record(hitResult.method_17777());
            return class_1269.field_5811;
        });
    }
}
