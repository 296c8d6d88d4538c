/*
 * Keeps one shared ModConfig in memory and moves it to and from galbera.json in the Fabric config
 * directory as pretty-printed JSON through Gson. load and resetToDefaults copy new values into the
 * existing instance rather than replacing it, so references returned earlier by get stay current.
 * Each of load, save and resetToDefaults ends or begins with sanitize, which clamps the numeric
 * fields into fixed ranges before they are used or written.
 */
package com.galbera.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ModConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("galbera.json");

    /**
     * Starts with defaults, so get returns a usable object even before load runs.
     */
    private static ModConfig config = new ModConfig();

    private ModConfigManager() {
    }

    public static ModConfig get() {
        return config;
    }

    public static void load() {
        if (!Files.isRegularFile(PATH)) {
            sanitize(config);
            return;
        }

        try {
            String json = Files.readString(PATH, StandardCharsets.UTF_8);
            // Fields absent from the JSON come back as ModConfig's field defaults, because Gson
            // builds the object through its no-argument constructor.
            ModConfig parsed = GSON.fromJson(json, ModConfig.class);
            if (parsed != null) {
                config.copyFrom(parsed);
            }
        } catch (IOException | JsonSyntaxException ignored) {
        }

        sanitize(config);
    }

    /**
     * Clamping first keeps out-of-range values out of the file; a failed write is dropped, and the
     * in-memory config is unchanged.
     */
    public static void save() {
        sanitize(config);

        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(config), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    public static void resetToDefaults() {
        config.copyFrom(new ModConfig());
        sanitize(config);
    }

    /**
     * Clamps each number independently into an inclusive range, e.g. hudScale 3.0 becomes 2.0 and
     * hudWidth 4 becomes 8, while 20 stays 20; the boolean fields are left alone.
     */
    public static void sanitize(ModConfig cfg) {
        if (cfg.indicatorYOffsetPx < -40) {
            cfg.indicatorYOffsetPx = -40;
        } else if (cfg.indicatorYOffsetPx > 40) {
            cfg.indicatorYOffsetPx = 40;
        }

        if (cfg.hudOffsetX < -200) {
            cfg.hudOffsetX = -200;
        } else if (cfg.hudOffsetX > 200) {
            cfg.hudOffsetX = 200;
        }

        if (cfg.hudOffsetY < -200) {
            cfg.hudOffsetY = -200;
        } else if (cfg.hudOffsetY > 200) {
            cfg.hudOffsetY = 200;
        }

        if (cfg.hudScale < 0.5f) {
            cfg.hudScale = 0.5f;
        } else if (cfg.hudScale > 2.0f) {
            cfg.hudScale = 2.0f;
        }

        if (cfg.hudOpacity < 0.05f) {
            cfg.hudOpacity = 0.05f;
        } else if (cfg.hudOpacity > 1.0f) {
            cfg.hudOpacity = 1.0f;
        }

        if (cfg.hudWidth < 8) {
            cfg.hudWidth = 8;
        } else if (cfg.hudWidth > 64) {
            cfg.hudWidth = 64;
        }

        if (cfg.hudHeight < 1) {
            cfg.hudHeight = 1;
        } else if (cfg.hudHeight > 10) {
            cfg.hudHeight = 10;
        }
    }
}
