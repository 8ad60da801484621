/*
 * Runs the mods outside the game. loadMods reads every fabric.mod.json on the classpath, puts each
 * mod's English strings into class_2561.LANGUAGE and runs its client entrypoints. main then reads
 * standard input line by line, and act turns each line into one call on the client, an event
 * invoker or the open screen. The client, its player and screen, and one world object reused for
 * every block event are the state shared between lines. Use results and frame draw lines go to
 * standard output, and problems go to standard error.
 */
package net.quanofen.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1113;
import net.minecraft.class_1146;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

/**
 * The host's part: loads the mods on the classpath as Fabric Loader does, then acts as the game,
 * one action a line from standard input until it ends.
 */
public final class Game {

    /**
     * The category words a sound line may use. Any other word is reported and that line is
     * skipped.
     */
    private static final Map<String, class_3419> CATEGORIES = Map.of(
            "master", class_3419.field_15250,
            "blocks", class_3419.field_15245,
            "ui", class_3419.field_61058,
            "hostile", class_3419.field_15251
    );

    private final class_310 client = class_310.method_1551();
    private final class_638 world = new class_638();

    private Game() {
    }

    public static void main(String[] args) throws Exception {
        // Mods load before any input is read, so their listeners exist before the first action.
        loadMods();
        Game game = new Game();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Stripping comes first, so an indented # line also counts as a comment.
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                // Words are split on runs of whitespace, so extra spaces between fields do no
                // harm.
                game.act(line.split("\\s+"));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.err.println("cannot read: " + line);
            }
        }
    }

    /** Reads each fabric.mod.json, fills the language from the mod's en_us.json and starts its client entrypoints. */
    private static void loadMods() throws Exception {
        ClassLoader loader = Game.class.getClassLoader();
        // Every fabric.mod.json visible to the class loader is returned, one for each mod on the
        // classpath.
        Enumeration<URL> mods = loader.getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod;
            try (InputStream in = mods.nextElement().openStream()) {
                mod = parse(in);
            }
            // The mod's id names its asset folder. try-with-resources accepts a null stream, so a
            // mod without en_us.json skips only the reading and is still initialized.
            try (InputStream lang = loader.getResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json")) {
                if (lang != null) {
                    for (Map.Entry<String, JsonElement> entry : parse(lang).entrySet()) {
                        class_2561.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only the client list is run. Each name must be a class with a no-argument
            // constructor that implements ClientModInitializer, or the creation or cast throws and
            // loading stops.
            if (entrypoints != null && entrypoints.has("client")) {
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(entrypoint.getAsString())
                            .getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }
    }

    /**
     * Closing the reader also closes the stream. Each file read must hold a JSON object at its top
     * level, or getAsJsonObject throws.
     */
    private static JsonObject parse(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void act(String[] words) throws InterruptedException {
        // The first word picks the action, and the rest are read by position. For example, "player
        // 0 64 0 90" sets a new player at 0 64 0 with 90 as its last argument.
        switch (words[0]) {
            case "player" -> client.field_1724 = new class_746(Double.parseDouble(words[1]),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Float.parseFloat(words[4]));
            // This only registers a press of that key code, which takes effect at the next tick
            // line, as Host.openMenu does with 85.
            case "key" -> class_304.press(Integer.parseInt(words[1]));
            case "tick" -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            // With no screen open, click and release lines are ignored, so a stray click after
            // Done does nothing.
            case "click", "release" -> {
                if (client.field_1755 != null) {
                    int x = Integer.parseInt(words[1]);
                    int y = Integer.parseInt(words[2]);
                    if (words[0].equals("click")) {
                        client.field_1755.click(x, y);
                    } else {
                        client.field_1755.release(x, y);
                    }
                }
            }
            case "sound" -> {
                // The id is split at its first colon into namespace and path. Without a colon
                // id[1] is missing, and main reports the line as unreadable.
                String[] id = words[1].split(":", 2);
                class_3419 category = CATEGORIES.get(words[2]);
                if (category == null) {
                    System.err.println("unknown category: " + words[2]);
                    return;
                }
                // A dash stands for a sound with no subtitle, as in "sound
                // minecraft:block.stone.step blocks 0.5 64 0 -".
                class_2561 subtitle = words[6].equals("-") ? null : class_2561.method_43471(words[6]);
                client.method_1483().play(new class_1113(class_2960.method_60655(id[0], id[1]), category,
                        Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])),
                        new class_1146(subtitle));
            }
            case "break" -> ClientPlayerBlockBreakEvents.AFTER.invoker()
                    .afterBlockBreak(world, client.field_1724, block(words), new class_2680());
            case "use" -> {
                class_1269 result = UseBlockCallback.EVENT.invoker()
                        .interact(client.field_1724, world, class_1268.field_5808, new class_3965(block(words)));
                // Printing the result lets a script check what the use-block listeners returned.
                System.out.println("use " + result);
            }
            case "frame" -> {
                // As in Host.frame, the HUD is drawn first and the open screen on top. Every
                // recorded draw line is then printed in order.
                class_332 context = new class_332(client.scaledWidth, client.scaledHeight);
                HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
                if (client.field_1755 != null) {
                    client.field_1755.method_25394(context, 0, 0, 0.0F);
                }
                context.lines.forEach(System.out::println);
            }
            // Sleeping lets timed behaviour be checked, such as the 600 ms block window or the
            // expiry of subtitles and pings.
            case "wait" -> Thread.sleep(Long.parseLong(words[1]));
            // An unknown action is reported and does nothing else.
            default -> System.err.println("unknown action: " + words[0]);
        }
    }

    /**
     * Reads words 1 to 3 as integer block coordinates. A decimal raises NumberFormatException,
     * which main reports.
     */
    private static class_2338 block(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }
}
