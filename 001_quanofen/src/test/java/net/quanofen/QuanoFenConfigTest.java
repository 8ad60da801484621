/*
 * Checks how the settings are read when QuanoFenConfig.get is first called. Host.reset deletes the
 * file and clears the cached instance, so each test writes the file it needs before the first get.
 * The tests cover a partial file, an empty file, a path that cannot be read and a cut-off file;
 * all but the first must leave every default in place.
 */
package net.quanofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.quanofen.config.QuanoFenConfig;

class QuanoFenConfigTest {

    @BeforeEach
    void reset() throws IOException {
        Host.reset();
        // Files.writeString fails if the parent directory is missing, and reset does not create
        // it.
        Files.createDirectories(Host.CONFIG.getParent());
    }

    @Test
    void storedValuesAreReadOnFirstUseAndMissingFieldsKeepTheirDefaults() throws IOException {
        Files.writeString(Host.CONFIG, "{\"maxLines\": 9, \"showBackground\": true, \"pingDistance\": 40.0}");

        QuanoFenConfig cfg = QuanoFenConfig.get();

        assertEquals(9, cfg.maxLines);
        assertTrue(cfg.showBackground);
        assertEquals(40.0F, cfg.pingDistance);
        assertEquals(1.5F, cfg.durationMultiplier);
        assertTrue(cfg.showDirectionRadar);
    }

    @Test
    void anEmptyFileGivesTheDefaults() throws IOException {
        Files.writeString(Host.CONFIG, "");

        assertDefaults(QuanoFenConfig.get());
    }

    @Test
    void aFileThatCannotBeReadLeavesTheDefaults() throws IOException {
        // A directory at the settings path makes reading the file fail.
        Files.createDirectory(Host.CONFIG);

        assertDefaults(QuanoFenConfig.get());
    }

    @Test
    void aCutOffFileLeavesTheDefaults() throws IOException {
        Files.writeString(Host.CONFIG, "{\"maxLines\": 9, \"showBack");

        assertDefaults(QuanoFenConfig.get());
    }

    private static void assertDefaults(QuanoFenConfig cfg) {
        // Comparing the Gson output of both objects checks every serialized field at once.
        assertEquals(Host.json(new QuanoFenConfig()), Host.json(cfg));
    }
}
