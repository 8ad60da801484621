package net.quanofen;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1113;
import net.minecraft.class_1146;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.quanofen.config.QuanoFenConfig;
import net.quanofen.hud.SubtitleManager;

/** The game's part for the tests: loads the mod once, then keys, ticks, clicks, sounds and frames. */
final class Host {

    static final class_310 CLIENT = class_310.method_1551();
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("quanofen.json");
    /** The player's eye height above its feet at y 64. */
    static final double EYE_Y = 65.62;

    static {
        try (Reader lang = new InputStreamReader(Host.class.getResourceAsStream("/assets/quanofen/lang/en_us.json"),
                StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(lang).getAsJsonObject().entrySet()) {
                class_2561.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new QuanoFenModClient().onInitializeClient();
    }

    private Host() {
    }

    /** A fresh game: no screen, the player at 0 64 0 facing +z, subtitles on, one frame drawn, no settings loaded or on disk. */
    static void reset() {
        CLIENT.method_1507(null);
        while (QuanoFenModClient.OPEN_MENU_KEY.method_1436()) {
            // drops presses that no tick took
        }
        CLIENT.field_1724 = new class_746(0, 64, 0, 0);
        CLIENT.field_1690.method_42443().setValue(true);
        SubtitleManager.clear();
        try {
            Files.deleteIfExists(CONFIG);
            // As in the game, a frame comes before any sound: it registers the sound listener. It
            // also reads the settings, which are dropped below so that a test can load its own.
            frame();
            Field instance = QuanoFenConfig.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
    }

    static void openMenu() {
        class_304.press(85);
        tick();
    }

    static void click(int x, int y) {
        CLIENT.field_1755.click(x, y);
        if (CLIENT.field_1755 != null) {
            CLIENT.field_1755.release(x, y);
        }
    }

    /** One frame: the HUD, then the open screen. */
    static class_332 frame() {
        class_332 context = new class_332(CLIENT.scaledWidth, CLIENT.scaledHeight);
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        if (CLIENT.field_1755 != null) {
            CLIENT.field_1755.method_25394(context, 0, 0, 0.0F);
        }
        return context;
    }

    static void hear(String path, class_3419 category, double x, double y, double z, String subtitleKey) {
        CLIENT.method_1483().play(new class_1113(class_2960.method_60655("minecraft", path), category, x, y, z),
                new class_1146(subtitleKey == null ? null : class_2561.method_43471(subtitleKey)));
    }

    /** A hostile sound at eye height. */
    static void hear(String subtitleKey, double x, double z) {
        hear("entity.zombie.ambient", class_3419.field_15251, x, EYE_Y, z, subtitleKey);
    }

    static List<String> heard() {
        return SubtitleManager.visibleEntries().stream().map(entry -> entry.text.getString()).toList();
    }

    /** Where the last line drawing this text put it, or null. */
    static int[] textAt(class_332 context, String text) {
        int[] at = null;
        for (String line : context.lines) {
            if (line.startsWith("text \"" + text + "\" ")) {
                String[] words = line.substring(text.length() + 8).split(" ");
                at = new int[] { Integer.parseInt(words[0]), Integer.parseInt(words[1]) };
            }
        }
        return at;
    }

    static String json(QuanoFenConfig cfg) {
        return new Gson().toJson(cfg);
    }

    /** The settings file as written, or null. */
    static QuanoFenConfig saved() {
        try {
            return Files.isRegularFile(CONFIG) ? new Gson().fromJson(Files.readString(CONFIG), QuanoFenConfig.class) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
