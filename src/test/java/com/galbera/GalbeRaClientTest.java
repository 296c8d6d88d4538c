/*
 * Starts the game with a config file and checks three things: the file is loaded and clamped into
 * the shared config, the engine holds that very config object, and the HUD bar is drawn during a
 * bow draw at the loaded scale.
 */
package com.galbera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.galbera.config.ModConfigManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

class GalbeRaClientTest {
    @Test
    void startLoadsClampedSettingsAndRegistersCallbacks() {
        Minecraft mc = GameHarness.start("{\"hudScale\": 3.0, \"hudEnabled\": true, \"hudOpacity\": 1.0}");

        // The file's hudScale of 3.0 is clamped down to 2.0.
        assertEquals(2.0F, ModConfigManager.get().hudScale);
        // The engine holds the same instance, not an equal copy, so edits to the config reach it
        // without a reload.
        assertSame(ModConfigManager.get(), GalbeRaClient.getEngine().getConfig());

        // The end-of-tick callback follows the draw and the HUD element draws the bar, twice as
        // wide at scale 2.0, so its left end lies 8 px further left.
        LocalPlayer player = GameHarness.join();
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        GameHarness.ticks(20);
        assertEquals(GameHarness.YELLOW, GameHarness.barColour(-8));
    }
}
