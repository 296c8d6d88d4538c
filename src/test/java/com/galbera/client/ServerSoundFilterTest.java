/*
 * Checks that a server entity sound is dropped only when it is the predicted sound, comes from the
 * local player, and is the first such copy after the shot.
 */
package com.galbera.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbera.GameHarness;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

class ServerSoundFilterTest {
    @Test
    void entitySoundIsDroppedOnlyForTheLocalPlayer() {
        Minecraft mc = GameHarness.start(null);
        LocalPlayer player = GameHarness.join();
        Player other = new Player();
        mc.level.addEntity(other);
        GameHarness.drawAndRelease(player, 20);

        Holder<SoundEvent> shot = Holder.direct(SoundEvents.ARROW_SHOOT);
        // The same sound from another player plays.
        assertTrue(GameHarness.serverEntitySound(shot, other.getId()));
        // A different sound from the local player plays.
        assertTrue(GameHarness.serverEntitySound(Holder.direct(SoundEvents.CROSSBOW_SHOOT), player.getId()));
        // The first matching copy from the local player is dropped, and the second then plays.
        assertFalse(GameHarness.serverEntitySound(shot, player.getId()));
        assertTrue(GameHarness.serverEntitySound(shot, player.getId()));
    }
}
