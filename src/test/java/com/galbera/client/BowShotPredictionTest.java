/*
 * Checks the bow prediction end to end. A full draw plays the shot sound at once and drops the
 * server's first copy. An owned arrow confirms the shot, while an unowned one leaves it to time
 * out red. A short draw, or one without arrows, predicts nothing.
 */
package com.galbera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbera.GameHarness;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BowShotPredictionTest {
    private static Minecraft mc;

    @BeforeAll
    static void startGame() {
        mc = GameHarness.start("{\"hudEnabled\": true, \"hudOpacity\": 1.0}");
    }

    @Test
    void releasePlaysAtOnceAndDropsTheServerCopyOnce() {
        LocalPlayer player = GameHarness.join();
        int mark = GameHarness.drawAndRelease(player, 20);
        // Exactly one shot sound plays on release, before any server packet arrives.
        assertEquals(List.of(SoundEvents.ARROW_SHOOT), GameHarness.soundsSince(mark));
        // The first server copy is dropped as the duplicate. The second plays, so one prediction
        // consumes exactly one copy.
        assertFalse(GameHarness.serverSound(SoundEvents.ARROW_SHOOT));
        assertTrue(GameHarness.serverSound(SoundEvents.ARROW_SHOOT));
    }

    @Test
    void ownedArrowConfirmsAndNoneWithinOneSecondRejects() throws InterruptedException {
        LocalPlayer player = GameHarness.join();
        GameHarness.drawAndRelease(player, 20);
        // An arrow whose owner is the player confirms the pending shot.
        mc.level.addEntity(new AbstractArrow(player));
        // The shot's deadline runs on wall-clock milliseconds, so the test sleeps past one second
        // rather than ticking.
        Thread.sleep(1_100);
        GameHarness.ticks(1);
        assertEquals(GameHarness.NONE, GameHarness.barColour(0));

        GameHarness.drawAndRelease(player, 20);
        // An arrow with no owner does not match, so the shot stays pending until its deadline
        // rejects it and the bar flashes red.
        mc.level.addEntity(new AbstractArrow(null));
        Thread.sleep(1_100);
        GameHarness.ticks(1);
        assertEquals(GameHarness.RED, GameHarness.barColour(0));
    }

    @Test
    void shortDrawOrNoAmmoPredictsNothing() {
        LocalPlayer player = GameHarness.join();
        // The mark taken here covers both releases below: a 3-tick draw, then a full draw with the
        // inventory emptied of arrows.
        int mark = GameHarness.drawAndRelease(player, 3);
        player.inventory.clear();
        GameHarness.drawAndRelease(player, 20);
        assertEquals(List.of(), GameHarness.soundsSince(mark));
        // The server's copy plays because neither release opened a suppression.
        assertTrue(GameHarness.serverSound(SoundEvents.ARROW_SHOOT));
    }
}
