/*
 * Stand-in for the Minecraft client (not the real game): it loads the mods' client entrypoints,
 * joins and leaves a world, ticks (entities, then END_CLIENT_TICK) and draws frames (HUD elements,
 * other players' render states, the open screen) into its window.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    /**
     * The open screen is held by Gui here, while the real client keeps it on Minecraft and opens
     * it with Minecraft.setScreen.
     */
    public final Gui gui = new Gui(this);
    /**
     * Other players' render states from the last frame, by entity id.
     */
    public final Map<Integer, AvatarRenderState> avatarRenderStates = new LinkedHashMap<>();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    private final Window window;
    private final AvatarRenderer avatarRenderer = new AvatarRenderer();
    private ClientPacketListener connection;

    public Minecraft(Window window) {
        instance = this;
        this.window = window;
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return this.window;
    }

    public ClientPacketListener getConnection() {
        return this.connection;
    }

    public void join(ClientLevel level, LocalPlayer player, int latencyMs) {
        if (this.connection != null) {
            this.disconnect();
        }
        this.connection = new ClientPacketListener(this);
        this.connection.handlePlayerInfo(player.getUUID(), latencyMs);
        this.gameMode = new MultiPlayerGameMode();
        this.level = level;
        level.addEntity(player);
        this.player = player;
        ClientPlayConnectionEvents.JOIN.invoke(listener -> listener.onPlayReady(this.connection, this.connection, this));
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoke(listener -> listener.onPlayDisconnect(this.connection, this));
        this.connection = null;
        this.gameMode = null;
        this.level = null;
        this.player = null;
    }

    public void tick() {
        if (this.level != null) {
            for (Entity entity : List.copyOf(this.level.entities())) {
                entity.tick();
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoke(listener -> listener.onEndTick(this));
    }

    public void renderFrame(int mouseX, int mouseY, float partialTick) {
        try (GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(this.window)) {
            graphics.fill(0, 0, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight(), 0xFF3A4A5C);
            if (this.player != null) {
                HudElementRegistry.extractAll(graphics, partialTick);
            }
            this.avatarRenderStates.clear();
            if (this.level != null) {
                for (Player other : this.level.players()) {
                    if (other != this.player) {
                        AvatarRenderState state = new AvatarRenderState();
                        this.avatarRenderer.extractRenderState(other, state, partialTick);
                        this.avatarRenderStates.put(other.getId(), state);
                    }
                }
            }
            if (this.gui.getScreen() != null) {
                this.gui.getScreen().extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
        }
    }

    public void resize(int guiScaledWidth, int guiScaledHeight) {
        this.window.setGuiScaledSize(guiScaledWidth, guiScaledHeight);
        if (this.gui.getScreen() != null) {
            this.gui.getScreen().init(guiScaledWidth, guiScaledHeight);
        }
    }
}
