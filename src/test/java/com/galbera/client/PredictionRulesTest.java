/*
 * Unit checks on the prediction parts outside the full game loop: shot state timing, sound
 * suppression windows, use-tick counting, crossbow charge states and projectile matching. Most
 * calls take the time in milliseconds as an argument, so each case is traced with exact times.
 */
package com.galbera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbera.GameHarness;
import com.galbera.client.ShotStateTracker.ShotKind;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PredictionRulesTest {
    private static final SoundEvent ARROW = SoundEvents.ARROW_SHOOT;

    @BeforeAll
    static void startGame() {
        GameHarness.start(null);
    }

    @Test
    void shotTimesOutAfterItsDeadlineAndFlashesEnd() {
        ShotStateTracker shot = new ShotStateTracker();
        // Pending from 1 000 with a 1 000 ms timeout, so the deadline is 2 000.
        shot.startPending(ShotKind.BOW_RELEASE, 1_000L, 1_000, 180);
        // At exactly 2 000 the shot is still pending, so the deadline itself is inclusive.
        shot.tick(2_000L, 1_000, 180);
        assertTrue(shot.isPending());
        // One millisecond later it is rejected with the red flash.
        shot.tick(2_001L, 1_000, 180);
        assertEquals(WeaponState.REJECTED, shot.getState());
        assertEquals(0xFF4D4D, shot.getFlashRgb());
        // The red flash is still held at 2 180 and has ended by 2 181.
        shot.tick(2_180L, 1_000, 180);
        assertEquals(WeaponState.REJECTED, shot.getState());
        shot.tick(2_181L, 1_000, 180);
        assertEquals(WeaponState.IDLE, shot.getState());
        // Confirming with nothing pending changes nothing.
        shot.confirm(2_200L, 180);
        assertEquals(WeaponState.IDLE, shot.getState());

        shot.startPending(ShotKind.CROSSBOW_FIRE, 3_000L, 1_000, 180);
        // Confirmed 100 ms after the start, well inside the timeout: green.
        shot.confirm(3_100L, 180);
        assertEquals(WeaponState.SERVER_CONFIRMED, shot.getState());
        assertEquals(0x39D98A, shot.getFlashRgb());
        // A rejection after confirmation is ignored.
        shot.reject(false, 3_150L, 180);
        assertEquals(WeaponState.SERVER_CONFIRMED, shot.getState());
        // By 4 500 the green flash has long ended and the state is idle.
        shot.tick(4_500L, 1_000, 180);
        assertEquals(WeaponState.IDLE, shot.getState());
    }

    @Test
    void suppressionMatchesOnceWithinItsWindowAndDistance() {
        SoundSuppression suppression = new SoundSuppression();
        // Ping 30: a 250 ms window and about 1.12 blocks across.
        suppression.beginSuppressionWindow(ARROW, 0.0D, 64.0D, 65.62D, 0.0D, 1_000L, 30);
        // A different sound is never matched.
        assertFalse(suppression.shouldSuppressFromSoundPacket(SoundEvents.CROSSBOW_SHOOT, 0.0D, 64.0D, 0.0D, 0.0D, 64.0D, 65.62D, 0.0D, 1_100L));
        // 2 blocks off along x is beyond the roughly 1.12-block reach.
        assertFalse(suppression.shouldSuppressFromSoundPacket(ARROW, 2.0D, 64.0D, 0.0D, 0.0D, 64.0D, 65.62D, 0.0D, 1_100L));
        // 5 blocks above is also out of reach.
        assertFalse(suppression.shouldSuppressFromSoundPacket(ARROW, 0.0D, 69.0D, 0.0D, 0.0D, 64.0D, 65.62D, 0.0D, 1_100L));
        // Near the player's new place, though far from where the shot was predicted.
        assertTrue(suppression.shouldSuppressFromSoundPacket(ARROW, 9.0D, 64.0D, 0.0D, 9.5D, 64.0D, 65.62D, 0.0D, 1_250L));
        // A second matching packet fails, because a window is consumed by its first match.
        assertFalse(suppression.shouldSuppressFromSoundPacket(ARROW, 0.0D, 64.0D, 0.0D, 0.0D, 64.0D, 65.62D, 0.0D, 1_250L));

        suppression.beginSuppressionWindow(ARROW, 0.0D, 64.0D, 65.62D, 0.0D, 1_000L, 30);
        // 251 ms after the start is past the 250 ms window.
        assertFalse(suppression.shouldSuppressFromEntityPacket(ARROW, 1_251L));

        // Ping 400: a 600 ms window and 2.6 blocks across.
        suppression.beginSuppressionWindow(ARROW, 0.0D, 64.0D, 65.62D, 0.0D, 1_000L, 400);
        // At 1 600, the 600 ms end, a sound 2.5 blocks from the predicted origin still matches
        // within 2.6, though it is 6.5 from the player at x 9.
        assertTrue(suppression.shouldSuppressFromSoundPacket(ARROW, 2.5D, 64.0D, 0.0D, 9.0D, 64.0D, 65.62D, 0.0D, 1_600L));

        suppression.beginSuppressionWindow(ARROW, 0.0D, 64.0D, 65.62D, 0.0D, 1_000L, 30);
        // While the flag is set, even a matching sound inside the window is let through.
        suppression.setPlayingPredictedSound(true);
        assertFalse(suppression.shouldSuppressFromEntityPacket(ARROW, 1_100L));
        suppression.setPlayingPredictedSound(false);
        assertTrue(suppression.shouldSuppressFromEntityPacket(ARROW, 1_100L));
    }

    @Test
    void useTicksNeverFallAndOutliveTheUseUntilTheNextTick() {
        LocalPlayer player = GameHarness.join();
        WeaponUseTracker tracker = new WeaponUseTracker();
        player.startUsingItem(InteractionHand.MAIN_HAND);
        tracker.onUseAccepted(player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < 5; i++) {
            player.tick();
            tracker.tick(player);
        }
        // Five ticks of use by both the player and the tracker give 5.
        assertEquals(5, tracker.getBowUseTicks(player));
        // A tick the player did not count still adds one.
        tracker.tick(player);
        assertEquals(6, tracker.getBowUseTicks(player));

        player.stopUsingItem();
        // After the use stops, the count stays at 6 until the tracker's next tick.
        assertEquals(6, tracker.getBowUseTicks(player));
        tracker.tick(player);
        // That tick sees no use and drops the count to 0.
        assertEquals(0, tracker.getBowUseTicks(player));

        // Before any stop is recorded, the age is Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, tracker.getLastStopAgeMs(1_000L));
        tracker.onStoppedUsing(1_000L);
        // 1 500 - 1 000 = 500 ms since the stop.
        assertEquals(500L, tracker.getLastStopAgeMs(1_500L));
        // A time before the stop gives 0, never a negative age.
        assertEquals(0L, tracker.getLastStopAgeMs(900L));
    }

    @Test
    void crossbowProgressReadyHoldAndChargedStack() {
        LocalPlayer player = GameHarness.join();
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        player.setItemInHand(InteractionHand.OFF_HAND, crossbow);
        player.startUsingItem(InteractionHand.OFF_HAND);
        CrossbowStatePredictor predictor = new CrossbowStatePredictor();
        for (int i = 0; i < 10; i++) {
            player.tick();
        }
        // 10 of the 25 charge ticks gives 0.4. The charge is read from the off hand, where the use
        // runs.
        predictor.tick(player, 1_000L, 1_000);
        assertEquals(WeaponState.CHARGING, predictor.getState());
        assertEquals(0.4F, predictor.getProgress());

        for (int i = 0; i < 15; i++) {
            player.tick();
        }
        predictor.tick(player, 1_000L, 1_000);
        // At 25 ticks the charge is complete: CLIENT_READY.
        assertEquals(WeaponState.CLIENT_READY, predictor.getState());

        player.stopUsingItem();
        // After the use stops, ready is held through 2 000, which is 1 000 ms after the tick that
        // last saw it ready.
        predictor.tick(player, 2_000L, 1_000);
        assertEquals(WeaponState.CLIENT_READY, predictor.getState());
        // At 2 001 the hold has run out: idle, with progress reset to 0.
        predictor.tick(player, 2_001L, 1_000);
        assertEquals(WeaponState.IDLE, predictor.getState());
        assertEquals(0.0F, predictor.getProgress());

        // Charged projectiles on the stack give SERVER_CONFIRMED with no use in progress.
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(List.of(new ItemStack(Items.ARROW))));
        predictor.tick(player, 2_002L, 1_000);
        assertEquals(WeaponState.SERVER_CONFIRMED, predictor.getState());
    }

    @Test
    void onlyTheShootersProjectileOfTheRightKindConfirmsInTime() {
        SyncValidator validator = new SyncValidator();
        Player shooter = new Player();
        // With a 1 000 ms timeout, a match is accepted 1 250 ms after the shot (2 250 - 1 000) and
        // refused at 1 251.
        assertTrue(validator.matchesPending(ShotKind.BOW_RELEASE, 1_000L, 2_250L, 1_000, shooter, new AbstractArrow(shooter)));
        assertFalse(validator.matchesPending(ShotKind.BOW_RELEASE, 1_000L, 2_251L, 1_000, shooter, new AbstractArrow(shooter)));
        // An arrow owned by a different player never matches.
        assertFalse(validator.matchesPending(ShotKind.BOW_RELEASE, 1_000L, 1_100L, 1_000, shooter, new AbstractArrow(new Player())));
        // A firework rocket does not match a bow release, but it does match a crossbow fire.
        assertFalse(validator.matchesPending(ShotKind.BOW_RELEASE, 1_000L, 1_100L, 1_000, shooter, new FireworkRocketEntity(shooter)));
        assertTrue(validator.matchesPending(ShotKind.CROSSBOW_FIRE, 1_000L, 1_100L, 1_000, shooter, new FireworkRocketEntity(shooter)));
    }
}
