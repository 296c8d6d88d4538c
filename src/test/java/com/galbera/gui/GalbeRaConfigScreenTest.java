/*
 * Opens the config screen through the mod menu over a known parent screen and drives it with
 * clicks and typing at fixed coordinates. After each step it checks the live config and the saved
 * file. Each test starts from defaults with no file on disk.
 */
package com.galbera.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbera.GameHarness;
import com.galbera.config.ModConfig;
import com.galbera.config.ModConfigManager;
import com.google.gson.Gson;
import com.terraformersmc.modmenu.ModMenu;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The screen in a 560 x 315 window: the side panel shows, the list spans x 16-328 from y 82, a row
 * is 28 px high with a 7 px gap, its "R" sits at x 304-322 and a slider's track at x 220-294.
 */
class GalbeRaConfigScreenTest {
    private static Minecraft mc;
    private Screen parent;

    @BeforeAll
    static void startGame() {
        mc = GameHarness.start(null);
    }

    @BeforeEach
    void openFromModMenu() throws Exception {
        Files.deleteIfExists(GameHarness.CONFIG_FILE);
        ModConfigManager.resetToDefaults();
        // An anonymous parent, so the back test can check that exactly this instance comes back.
        this.parent = new Screen(Component.literal("Mods")) {
        };
        mc.gui.setScreen(this.parent);
        ModMenu.openConfigScreen(mc);
    }

    /**
     * A left-button press and release at the same point, sent to whichever screen is open.
     */
    private static void click(int x, int y) {
        Screen screen = mc.gui.getScreen();
        screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        screen.mouseReleased(new MouseButtonEvent(x, y, 0));
    }

    /**
     * Reads the file as written, to check what was saved rather than what is in memory.
     */
    private static ModConfig saved() throws Exception {
        return new Gson().fromJson(Files.readString(GameHarness.CONFIG_FILE), ModConfig.class);
    }

    @Test
    void enabledSwitchIsSavedAtOnce() throws Exception {
        // The first row spans y 82-110, and its switch toggles enabled off at once and saves it.
        click(40, 96);
        assertFalse(ModConfigManager.get().enabled);
        assertFalse(saved().enabled);
    }

    @Test
    void scaleSnapsToItsStepIsSavedAndResets() throws Exception {
        // After this click the first row holds hudEnabled, as the save below shows.
        click(300, 38);
        // With the HUD still off, a click on the scale track changes nothing and writes no file.
        click(240, 236);
        assertEquals(1.0F, ModConfigManager.get().hudScale);
        assertFalse(Files.exists(GameHarness.CONFIG_FILE));

        click(40, 96);
        assertTrue(saved().hudEnabled);
        // A click on the row's label, left of the track, leaves the value alone.
        click(40, 236);
        assertEquals(1.0F, saved().hudScale);
        // 20 px into the 74 px track: 0.5 + 0.27 * 1.5 = 0.905, snapped to 0.90.
        click(240, 236);
        assertEquals(0.9F, ModConfigManager.get().hudScale, 1.0E-6F);
        assertEquals(0.9F, saved().hudScale, 1.0E-6F);
        // A click at x 313, inside the R at x 304-322, restores the scale to 1.0 and saves it.
        click(313, 236);
        assertEquals(1.0F, saved().hudScale);
    }

    @Test
    void searchWithoutMatchShowsTheEmptyMessage() {
        // The click focuses the field that the typed characters go to, and "zzz" matches no row.
        click(20, 300);
        for (char c : "zzz".toCharArray()) {
            mc.gui.getScreen().charTyped(c);
        }
        // With no rows listed, a click where the first row was leaves enabled unchanged.
        click(40, 96);
        assertTrue(ModConfigManager.get().enabled);

        mc.renderFrame(0, 0, 0.0F);
        boolean text = false;
        for (int x = 90; x < 260; x++) {
            for (int y = 96; y < 106; y++) {
                // Looks in the message area for any pixel whose red channel is above 0xB0, taken
                // as light text.
                text |= (mc.getWindow().getPixel(x, y) >> 16) > 0xB0;
            }
        }
        assertTrue(text);
    }

    @Test
    void backReturnsToTheParent() {
        // The click at (20, 10) returns to the very parent the screen was opened from.
        click(20, 10);
        assertSame(this.parent, mc.gui.getScreen());
    }
}
