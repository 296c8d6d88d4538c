package com.galbera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbera.GameHarness;
import com.galbera.config.ModConfigManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks that turning the mod off at run time stops prediction, sound filtering and the bar, and
 * that joining a world drops a shot still pending.
 */
class OffSwitchTest {
    private static Minecraft mc;

    @BeforeAll
    static void startGame() {
        mc = GameHarness.start("{\"hudEnabled\": true, \"hudOpacity\": 1.0}");
    }

    @Test
    void disabledModPredictsFiltersAndDrawsNothing() {
        // The flag is flipped on the shared config, which the game in this class keeps for both
        // tests.
        ModConfigManager.get().enabled = false;
        LocalPlayer player = GameHarness.join();
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        GameHarness.ticks(20);
        assertEquals(GameHarness.NONE, GameHarness.barColour(0));
        int mark = mc.level.playedSounds.size();
        mc.gameMode.releaseUsingItem(player);
        // No sound is predicted on release.
        assertEquals(List.of(), GameHarness.soundsSince(mark));
        // The server's copy plays, since nothing is filtered while the mod is off.
        assertTrue(GameHarness.serverSound(SoundEvents.ARROW_SHOOT));
        // Turned back on so the other test in this class sees the mod enabled.
        ModConfigManager.get().enabled = true;
    }

    @Test
    void joiningClearsThePendingShot() {
        LocalPlayer player = GameHarness.join();
        int mark = GameHarness.drawAndRelease(player, 20);
        assertEquals(List.of(SoundEvents.ARROW_SHOOT), GameHarness.soundsSince(mark));
        // Joining again clears the pending shot: its server copy now plays and no bar is drawn.
        GameHarness.join();
        assertTrue(GameHarness.serverSound(SoundEvents.ARROW_SHOOT));
        assertEquals(GameHarness.NONE, GameHarness.barColour(0));
    }
}
