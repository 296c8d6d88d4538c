/*
 * Checks the crossbow prediction. One tick of use on a charged multishot crossbow plays three shot
 * sounds and clears the charge, and three server copies are then dropped. During charging, the
 * loading sounds play once each on set ticks, and each one drops exactly one server copy.
 */
package com.galbera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbera.GameHarness;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrossbowPredictionTest {
    private static Minecraft mc;

    @BeforeAll
    static void startGame() {
        // With null the config file is deleted, so this class runs on default settings.
        mc = GameHarness.start(null);
    }

    private static ItemStack holdCrossbow(LocalPlayer player) {
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        // Multishot at level 1 is what makes one fire predict three shots.
        crossbow.enchant(new Holder<>(Enchantments.MULTISHOT, new Enchantment()), 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, crossbow);
        return crossbow;
    }

    @Test
    void multishotFirePlaysThreeShotsAndEmptiesTheStack() {
        LocalPlayer player = GameHarness.join();
        ItemStack crossbow = holdCrossbow(player);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        // 26 ticks covers the 25-tick charge with one to spare.
        GameHarness.ticks(26);
        // Releasing after a full charge leaves the crossbow charged rather than firing it.
        mc.gameMode.releaseUsingItem(player);
        assertTrue(CrossbowItem.isCharged(crossbow));

        // The mark is taken after the charge, so only the sounds from the firing use are counted.
        int mark = mc.level.playedSounds.size();
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        SoundEvent shot = SoundEvents.CROSSBOW_SHOOT;
        assertEquals(List.of(shot, shot, shot), GameHarness.soundsSince(mark));
        assertFalse(CrossbowItem.isCharged(crossbow));
        // One server copy is dropped per predicted projectile: three here.
        for (int i = 0; i < 3; i++) {
            assertFalse(GameHarness.serverSound(shot));
        }
        // A fourth copy finds no prediction left and plays.
        assertTrue(GameHarness.serverSound(shot));
    }

    @Test
    void chargeSoundsPlayOnceAtTwentyAndFiftyPercent() {
        LocalPlayer player = GameHarness.join();
        holdCrossbow(player);
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        List<String> heard = new ArrayList<>();
        // Ticks one at a time and records each sound with the tick it played on, so both timing
        // and count are checked.
        for (int tick = 1; tick <= 26; tick++) {
            int mark = mc.level.playedSounds.size();
            GameHarness.ticks(1);
            for (SoundEvent sound : GameHarness.soundsSince(mark)) {
                heard.add(tick + " " + sound);
            }
        }
        // Tick 6 is 5 ticks into the 25-tick charge (20 %), tick 14 is 13 ticks in (52 %).
        assertEquals(List.of("6 minecraft:item.crossbow.loading_start", "14 minecraft:item.crossbow.loading_middle"), heard);
        // Each loading sound's first server copy is dropped. The second copy of the middle sound
        // plays, so each is suppressed only once.
        assertFalse(GameHarness.serverEntitySound(SoundEvents.CROSSBOW_LOADING_START, player.getId()));
        assertFalse(GameHarness.serverEntitySound(SoundEvents.CROSSBOW_LOADING_MIDDLE, player.getId()));
        assertTrue(GameHarness.serverEntitySound(SoundEvents.CROSSBOW_LOADING_MIDDLE, player.getId()));
    }
}
