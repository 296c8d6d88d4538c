/*
 * Client entry point that loads the config, builds one prediction engine from it and connects
 * Fabric client events to that engine. Joining and disconnecting reset the engine, and each end of
 * client tick and each HUD pass drive it. Entity loads are forwarded to it. The engine lives in a
 * static field so other client code can reach it through getEngine.
 */
package com.galbera;

import com.galbera.client.WeaponPredictionEngine;
import com.galbera.config.ModConfigManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;

public final class GalbeRaClient implements ClientModInitializer {
    /**
     * Null until onInitializeClient runs, so getEngine returns null before then.
     */
    private static WeaponPredictionEngine engine;

    public static WeaponPredictionEngine getEngine() {
        return engine;
    }

    @Override
    public void onInitializeClient() {
        // The config must be loaded first because the engine is built from the loaded config
        // object.
        ModConfigManager.load();
        engine = new WeaponPredictionEngine(ModConfigManager.get());

        ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> engine.reset());
        ClientPlayConnectionEvents.DISCONNECT.register((listener, client) -> engine.reset());

        ClientTickEvents.END_CLIENT_TICK.register(client -> engine.onClientTick(client));
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(GalbeRa.MOD_ID, "crossbow_hud"), (context, tickCounter) ->
                engine.onHudRender(context));
        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> engine.onEntityLoad(entity));
    }
}
