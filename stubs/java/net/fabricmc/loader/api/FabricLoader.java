/*
 * Stand-in for Fabric Loader's API (not the real loader): the game dir comes from the system
 * property gameDir (default "run"), and the mods are the fabric.mod.json files on the class path.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.GameClassLoader;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Path gameDir = Path.of(System.getProperty("gameDir", "run")).toAbsolutePath();
    private final List<JsonObject> mods = GameClassLoader.readMods(FabricLoader.class.getClassLoader());

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return this.gameDir.resolve("config");
    }

    public List<String> getModIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : this.mods) {
            ids.add(mod.get("id").getAsString());
        }
        return ids;
    }

    /**
     * A new instance of every class listed under the key in each mod's "entrypoints".
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : this.mods) {
            JsonObject declared = mod.getAsJsonObject("entrypoints");
            if (declared == null || !declared.has(key)) {
                continue;
            }
            for (JsonElement className : declared.getAsJsonArray(key)) {
                try {
                    // Each call makes new instances and takes only plain class names, whereas
                    // Fabric Loader caches entrypoint instances and also accepts object entries
                    // and :: member references.
                    entrypoints.add(type.cast(Class.forName(className.getAsString()).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + className, e);
                }
            }
        }
        return entrypoints;
    }
}
