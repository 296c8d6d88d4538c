/*
 * The example start (the host's part only, not the real game): the stand-in loader starts the game,
 * which loads the mod; Mod Menu opens the settings screen, where the HUD is switched on; a player
 * draws and releases a bow, then charges and fires a crossbow with Multishot, while the server
 * stand-in below echoes the sounds and spawns the projectiles; another player draws a bow. It
 * prints the sound log and the outcomes, and saves the frames as PNG files under the game dir.
 */
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.Window;
import com.terraformersmc.modmenu.ModMenu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public final class Main {
    private static final Path GAME_DIR = FabricLoader.getInstance().getConfigDir().getParent();
    private static final int BACKGROUND = 0x3A4A5C;
    private static final String[] BAR_NAMES = {"white (charging)", "yellow (full)", "green (confirmed or charged)", "red (rejected)"};
    private static final int[] BAR_COLOURS = {0xEFEFEF, 0xFFD166, 0x39D98A, 0xFF4D4D};

    private Main() {
    }

    /**
     * Unlike the game's Main, which reads launch options and starts the client, this ignores its
     * arguments and plays one fixed session of settings clicks, a bow shot and a Multishot
     * crossbow shot, sending the server's echoes and projectiles by hand.
     */
    public static void main(String[] args) throws IOException {
        // Each run starts from the default settings, so the HUD click below switches the HUD on.
        Files.deleteIfExists(GAME_DIR.resolve("config").resolve("galbera.json"));
        Minecraft mc = new Minecraft(new Window(560, 315, 2));
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        player.inventory.add(new ItemStack(Items.ARROW, 64));
        mc.join(level, player, 40);
        Player other = new Player();
        other.setPos(3.0D, 0.0D, 2.0D);
        other.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        other.inventory.add(new ItemStack(Items.ARROW, 64));
        level.addEntity(other);
        System.out.println("Joined a world; the mod is loaded and its settings are in " + GAME_DIR.resolve("config"));

        ModMenu.openConfigScreen(mc);
        click(mc, 560 / 2 + 12, 38);
        click(mc, 40, 96);
        mc.renderFrame(40, 96, 0.0F);
        save(mc, "settings-wide.png");
        mc.resize(320, 300);
        mc.renderFrame(40, 96, 0.0F);
        save(mc, "settings-narrow.png");
        mc.resize(560, 315);
        click(mc, 20, 10);
        System.out.println("Settings: HUD tab, HUD switched on, Back; open screen now: " + mc.gui.getScreen());

        System.out.println("\n-- Bow: drawn for 20 ticks while another player draws too");
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        other.startUsingItem(InteractionHand.MAIN_HAND);
        for (int i = 0; i < 20; i++) {
            mc.tick();
        }
        printHud(mc, "hud-bow-drawn.png");
        AvatarRenderState pose = mc.avatarRenderStates.get(other.getId());
        System.out.println("other player: right arm " + pose.rightArmPose + ", using " + pose.isUsingItem + ", ticks " + pose.ticksUsingItem);
        mc.tick();
        mc.renderFrame(0, 0, 0.0F);
        System.out.println("other player one tick later: right arm " + mc.avatarRenderStates.get(other.getId()).rightArmPose
                + ", ticks " + mc.avatarRenderStates.get(other.getId()).ticksUsingItem);
        int mark = level.playedSounds.size();
        mc.gameMode.releaseUsingItem(player);
        System.out.println("released: played at once " + soundsSince(level, mark));
        serverSound(mc, SoundEvents.ARROW_SHOOT);
        level.addEntity(new AbstractArrow(player));
        mc.tick();
        printHud(mc, "hud-bow-confirmed.png");

        System.out.println("\n-- Crossbow with Multishot: charged for 26 ticks, then fired");
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        crossbow.enchant(new Holder<>(Enchantments.MULTISHOT, new Enchantment()), 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, crossbow);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        for (int tick = 1; tick <= 26; tick++) {
            mark = level.playedSounds.size();
            mc.tick();
            if (!soundsSince(level, mark).isEmpty()) {
                System.out.println("tick " + tick + ": played at once " + soundsSince(level, mark));
            }
            // The server plays the charging sounds at 20 % and 50 % of the 25-tick charge.
            if (tick == 6) {
                serverEntitySound(mc, SoundEvents.CROSSBOW_LOADING_START);
            } else if (tick == 14) {
                serverEntitySound(mc, SoundEvents.CROSSBOW_LOADING_MIDDLE);
            }
        }
        mc.gameMode.releaseUsingItem(player);
        mc.tick();
        System.out.println("released: charged " + CrossbowItem.isCharged(crossbow));
        printHud(mc, "hud-crossbow-charged.png");
        mark = level.playedSounds.size();
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        System.out.println("fired: played at once " + soundsSince(level, mark) + "; still charged " + CrossbowItem.isCharged(crossbow));
        for (int i = 0; i < 3; i++) {
            serverSound(mc, SoundEvents.CROSSBOW_SHOOT);
        }
        for (int i = 0; i < 3; i++) {
            level.addEntity(new AbstractArrow(player));
        }
        mc.tick();
        printHud(mc, "hud-crossbow-confirmed.png");

        System.out.println("\nSound log:");
        for (ClientLevel.PlayedSound sound : level.playedSounds) {
            System.out.printf("  %s at %.1f %.1f %.1f pitch %.2f%n", sound.sound(), sound.x(), sound.y(), sound.z(), sound.pitch());
        }
        mc.disconnect();
    }

    private static void click(Minecraft mc, int x, int y) {
        Screen screen = mc.gui.getScreen();
        screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        screen.mouseReleased(new MouseButtonEvent(x, y, 0));
    }

    private static List<SoundEvent> soundsSince(ClientLevel level, int mark) {
        return level.playedSounds.subList(mark, level.playedSounds.size()).stream().map(ClientLevel.PlayedSound::sound).toList();
    }

    /**
     * The server stand-in: the copy of a sound that the server plays at the player.
     */
    private static void serverSound(Minecraft mc, SoundEvent sound) {
        int mark = mc.level.playedSounds.size();
        mc.getConnection().handleSoundEvent(new ClientboundSoundPacket(Holder.direct(sound), mc.player.getX(), mc.player.getY(), mc.player.getZ()));
        System.out.println("server copy of " + sound + ": " + (mc.level.playedSounds.size() > mark ? "played" : "dropped"));
    }

    private static void serverEntitySound(Minecraft mc, Holder<SoundEvent> sound) {
        int mark = mc.level.playedSounds.size();
        mc.getConnection().handleSoundEntityEvent(new ClientboundSoundEntityPacket(sound, mc.player.getId()));
        System.out.println("server copy of " + sound.value() + ": " + (mc.level.playedSounds.size() > mark ? "played" : "dropped"));
    }

    /**
     * Draws a frame, saves it and names the colour of the bar's left end under the crosshair.
     */
    private static void printHud(Minecraft mc, String file) throws IOException {
        mc.renderFrame(0, 0, 0.0F);
        save(mc, file);
        int x = mc.getWindow().getGuiScaledWidth() / 2 - 7;
        int pixel = mc.getWindow().getPixel(x, mc.getWindow().getGuiScaledHeight() / 2 + 9);
        String name = "none";
        int best = 60;
        for (int i = 0; i < BAR_COLOURS.length; i++) {
            int distance = distance(pixel, blend(BAR_COLOURS[i], 0.85F));
            if (distance < best) {
                best = distance;
                name = BAR_NAMES[i];
            }
        }
        System.out.println("HUD bar: " + name + " (" + file + ")");
    }

    private static int blend(int rgb, float alpha) {
        int result = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int channel = Math.round(((rgb >> shift) & 0xFF) * alpha + ((BACKGROUND >> shift) & 0xFF) * (1.0F - alpha));
            result |= channel << shift;
        }
        return result;
    }

    private static int distance(int a, int b) {
        int sum = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            sum += Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF));
        }
        return sum;
    }

    private static void save(Minecraft mc, String file) throws IOException {
        mc.getWindow().saveImage(GAME_DIR.resolve("screenshots").resolve(file));
    }
}
