/*
 * Checks how the config manager loads a missing, malformed and partial file, clamping values into
 * the same config object in place, and that save writes indented JSON that loads back.
 */
package com.galbera.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbera.GameHarness;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModConfigManagerTest {
    /**
     * Each test starts with no file and default values.
     */
    @BeforeEach
    void defaults() throws Exception {
        Files.deleteIfExists(GameHarness.CONFIG_FILE);
        ModConfigManager.resetToDefaults();
    }

    @Test
    void missingMalformedAndPartialFiles() throws Exception {
        ModConfig config = ModConfigManager.get();
        // The config object is kept across loads, so the asserts below read the values load wrote
        // into it in place.
        config.hudOpacity = 0.0F;
        // With no file, load still clamps what is in memory: 0.0 rises to 0.05.
        ModConfigManager.load();
        assertEquals(0.05F, config.hudOpacity);

        Files.createDirectories(GameHarness.CONFIG_FILE.getParent());
        Files.writeString(GameHarness.CONFIG_FILE, "{\"enabled\": false,");
        // Malformed JSON leaves every value as it was, even the enabled flag the file tried to
        // set.
        ModConfigManager.load();
        assertTrue(config.enabled);
        assertEquals(0.05F, config.hudOpacity);

        Files.writeString(GameHarness.CONFIG_FILE, "{\"hudWidth\": 100, \"hudOffsetX\": -300}");
        // Fields the file leaves out take their defaults, as opacity does with 0.85. Width 100 is
        // clamped to 64 and offset -300 to -200.
        ModConfigManager.load();
        assertEquals(64, config.hudWidth);
        assertEquals(-200, config.hudOffsetX);
        assertEquals(0.85F, config.hudOpacity);
        assertTrue(config.enabled);
    }

    @Test
    void saveWritesPrettyJsonThatLoadsBack() throws Exception {
        ModConfig config = ModConfigManager.get();
        config.enabled = false;
        config.hudHeight = 0;
        ModConfigManager.save();
        // The output is indented by two spaces, one field per line.
        assertTrue(Files.readString(GameHarness.CONFIG_FILE).contains("\n  \"enabled\": false,\n"));

        ModConfigManager.resetToDefaults();
        // The saved hudHeight of 0 comes back as 1.
        ModConfigManager.load();
        assertFalse(config.enabled);
        assertEquals(1, config.hudHeight);
    }
}
