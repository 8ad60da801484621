package net.quanofen.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * User settings for the Better Subtitles overlay, persisted as JSON in the Fabric config dir.
 * Fields are grouped to mirror the in-game settings pages.
 */
public final class QuanoFenConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("quanofen");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static QuanoFenConfig instance;

    // --- Appearance & Toggles ---

    /** Draw a dark panel behind the subtitles. Off by default. */
    public boolean showBackground = false;

    /** Direction radar. On by default. */
    public boolean showDirectionRadar = true;

    /** Draw ping lines. On by default. */
    public boolean showPingLine = true;

    /** Draw labels for pings. */
    public boolean showPingLabels = true;

    /** Show bottom captions. */
    public boolean showBottomCaptions = false;

    /** Color subtitle lines by sound category. */
    public boolean colorByCategory = true;

    // --- Sizing & Timers ---

    /** Multiplier applied to subtitle text size. */
    public float textScale = 1.0F;

    /** Multiplier applied to how long each subtitle stays on screen. */
    public float durationMultiplier = 1.5F;

    /** Maximum number of subtitle lines kept on the HUD. */
    public int maxLines = 5;

    // --- Ping ---

    /** Furthest range at which pings are drawn. */
    public float pingDistance = 100F;

    /** Multiplier applied to how long pings stick around. */
    public float pingDurationMultiplier = 1.5F;

    /**
     * Loads from disk on the first call only; later calls return the same object, so field edits
     * are shared until save() writes them.
     */
    public static QuanoFenConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /** Resets every option to its default and persists the fresh settings. */
    public static void resetToDefaults() {
        // This replaces the shared object, so holders of the old one keep writing to a discarded
        // instance until they call get() again.
        instance = new QuanoFenConfig();
        save();
    }

    public static void save() {
        try {
            Path path = configFile();
            // Succeeds when the directory already exists.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                // Writes whatever get() returns, so a save before any load first reads the file
                // and then writes it back.
                GSON.toJson(get(), writer);
            }
        } catch (IOException e) {
            LOGGER.error("Could not save better subtitles config", e);
        }
    }

    private static QuanoFenConfig load() {
        Path path = configFile();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Fields missing from the file keep their declared defaults; stored values are
                // taken as they are.
                QuanoFenConfig loaded = GSON.fromJson(reader, QuanoFenConfig.class);
                // An empty file makes Gson return null rather than an object.
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException | JsonParseException e) {
                // On a read error the file is left alone and defaults are used until the next save
                // overwrites it. Gson reports an error while reading as a JsonParseException.
                LOGGER.error("Could not load better subtitles config", e);
            }
        }
        // Defaults are not written here; the file first appears on the next save.
        return new QuanoFenConfig();
    }

    private static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("quanofen.json");
    }
}
