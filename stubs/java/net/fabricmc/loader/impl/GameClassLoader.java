/*
 * Stand-in for Fabric Loader's class loading (not the real loader): installed as the JVM's system
 * class loader with -Djava.system.class.loader, it loads the game's, the stand-ins', the mods' and
 * the tests' classes itself, each through Mixin's transformer, and leaves the JDK, Mixin and this
 * boot code to its parent. On first use it starts Mixin with the configs named in fabric.mod.json.
 */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class GameClassLoader extends ClassLoader {
    private static final String[] GAME_PACKAGES = {
        "net.minecraft.", "com.mojang.", "net.fabricmc.api.", "net.fabricmc.fabric.", "net.fabricmc.loader.api.",
        "com.terraformersmc.", "com.galbera.", "org.spongepowered.asm.synthetic."
    };

    static {
        registerAsParallelCapable();
    }

    private IMixinTransformer transformer;
    private boolean starting;

    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    static boolean isGameClass(String name) {
        for (String prefix : GAME_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every fabric.mod.json on the class path, parsed; the loader's API reads the same list.
     */
    public static List<JsonObject> readMods(ClassLoader loader) {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Enumeration<URL> files = loader.getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (InputStreamReader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /**
     * The class file as the build wrote it, before any mixin; null when there is none.
     */
    byte[] readClassBytes(String name) throws IOException {
        try (InputStream in = this.getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGameClass(name)) {
            return super.loadClass(name, resolve);
        }

        synchronized (this.getClassLoadingLock(name)) {
            Class<?> loaded = this.findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try {
                    bytes = this.transform(name, this.readClassBytes(name));
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                loaded = this.defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                this.resolveClass(loaded);
            }
            return loaded;
        }
    }

    private byte[] transform(String name, byte[] bytes) {
        IMixinTransformer mixinTransformer = this.transformer();
        if (mixinTransformer == null) {
            return bytes;
        }
        if (bytes == null) {
            // Mixin's own generated classes have no class file.
            return mixinTransformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
        }
        return mixinTransformer.transformClassBytes(name, name, bytes);
    }

    private synchronized IMixinTransformer transformer() {
        if (this.transformer == null && !this.starting) {
            this.starting = true;
            this.transformer = startMixin();
        }
        return this.transformer;
    }

    /**
     * Hands every mixin config of every fabric.mod.json to Mixin, sets the client side, moves the
     * environment to its default phase and creates the one transformer.
     */
    private IMixinTransformer startMixin() {
        MixinBootstrap.init();
        try {
            for (JsonObject mod : readMods(this.getParent())) {
                if (mod.has("mixins")) {
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        Mixins.addConfiguration(config.getAsString());
                    }
                }
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not start Mixin", e);
        }
        return ((GameMixinService) MixinService.getService()).createTransformer();
    }
}
