/*
 * Test helper that writes or deletes the config file and starts a game, then joins worlds, ticks
 * the game and reads its sound log and screen. Every method after start works on the game that
 * start last made, held in one static field. The sound helpers take the log's size as a mark and
 * report only what was added after it. The server helpers feed packets straight to the
 * connection's handlers and report whether the client let them play.
 */
package com.galbera;

import com.mojang.blaze3d.platform.Window;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Starts the stand-in game once per test JVM (surefire forks one per test class), which loads the
 * mod as the loader does, and plays the server's part in the tests.
 */
public final class GameHarness {
    /**
     * Config file path inside the loader's config directory; start writes or deletes it before the
     * game loads its settings.
     */
    public static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("galbera.json");
    /**
     * -1 is 0xFFFFFFFF as an int, which can never equal one of the 24-bit colours below.
     */
    public static final int NONE = -1;
    /**
     * Colours are plain 0xRRGGBB with no alpha, because barColour compares the pixel for exact
     * equality.
     */
    public static final int WHITE = 0xEFEFEF;
    public static final int YELLOW = 0xFFD166;
    public static final int GREEN = 0x39D98A;
    public static final int RED = 0xFF4D4D;

    /**
     * Set by start. The other methods use it, so they must run after start.
     */
    private static Minecraft minecraft;

    private GameHarness() {
    }

    /**
     * Writes galbera.json (or deletes it when json is null), then starts the game.
     */
    public static Minecraft start(String json) {
        try {
            if (json == null) {
                Files.deleteIfExists(CONFIG_FILE);
            } else {
                Files.createDirectories(CONFIG_FILE.getParent());
                Files.writeString(CONFIG_FILE, json);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Each call makes a fresh game in a 560 x 315 window. Tests that start again therefore
        // leave the previous game behind.
        minecraft = new Minecraft(new Window(560, 315, 1));
        return minecraft;
    }

    /**
     * Joins a new world as a player holding a bow, with arrows.
     */
    public static LocalPlayer join() {
        LocalPlayer player = new LocalPlayer();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        player.inventory.add(new ItemStack(Items.ARROW, 64));
        minecraft.join(new ClientLevel(), player, 40);
        return player;
    }

    public static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            minecraft.tick();
        }
    }

    /**
     * Draws the held bow for the given ticks and releases it; returns the sound log's size
     * before the release.
     */
    public static int drawAndRelease(LocalPlayer player, int ticks) {
        minecraft.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        ticks(ticks);
        // The mark is taken after the draw ticks, so sounds played during the draw fall before it
        // and only the release's sounds come after it.
        int mark = minecraft.level.playedSounds.size();
        minecraft.gameMode.releaseUsingItem(player);
        return mark;
    }

    public static List<SoundEvent> soundsSince(int mark) {
        List<ClientLevel.PlayedSound> played = minecraft.level.playedSounds;
        // subList runs from the mark to the current end. A mark larger than the log's size makes
        // it throw.
        return played.subList(mark, played.size()).stream().map(ClientLevel.PlayedSound::sound).toList();
    }

    /**
     * The server's copy of a sound at the player; true when it played.
     */
    public static boolean serverSound(SoundEvent sound) {
        // The result is true when the log grew. A packet the client drops leaves the size
        // unchanged and gives false.
        int mark = minecraft.level.playedSounds.size();
        LocalPlayer player = minecraft.player;
        // The packet sits at the player's current position and goes straight to the connection's
        // handler, as if the server had sent it.
        minecraft.getConnection().handleSoundEvent(new ClientboundSoundPacket(Holder.direct(sound), player.getX(), player.getY(), player.getZ()));
        return minecraft.level.playedSounds.size() > mark;
    }

    public static boolean serverEntitySound(Holder<SoundEvent> sound, int entityId) {
        int mark = minecraft.level.playedSounds.size();
        minecraft.getConnection().handleSoundEntityEvent(new ClientboundSoundEntityPacket(sound, entityId));
        return minecraft.level.playedSounds.size() > mark;
    }

    /**
     * Draws a frame and names the colour of the bar's left end under the crosshair, dx pixels to
     * the right: one of the colour constants above (exact with hudOpacity 1.0), or NONE.
     */
    public static int barColour(int dx) {
        // A frame is drawn first, so the pixel reflects the state after the latest ticks and
        // config edits.
        minecraft.renderFrame(0, 0, 0.0F);
        Window window = minecraft.getWindow();
        // The read point is 8 px left of and 9 px below the centre. With a GUI-scaled size of 560
        // x 315 and dx 0, that is pixel (272, 166).
        int pixel = window.getPixel(window.getGuiScaledWidth() / 2 - 8 + dx, window.getGuiScaledHeight() / 2 + 9);
        // Any other colour, such as a blend with the background, maps to NONE. That is why an
        // exact match needs full opacity.
        return pixel == WHITE || pixel == YELLOW || pixel == GREEN || pixel == RED ? pixel : NONE;
    }
}
