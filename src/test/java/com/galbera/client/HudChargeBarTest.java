/*
 * Drives the HUD charge bar through a bow draw, live edits to the shared config, a crossbow
 * already holding projectiles and an empty hand, reading the bar's left-end colour each time.
 */
package com.galbera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galbera.GameHarness;
import com.galbera.config.ModConfig;
import com.galbera.config.ModConfigManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import org.junit.jupiter.api.Test;

class HudChargeBarTest {
    @Test
    void barFollowsTheDrawAndTheSettings() {
        Minecraft mc = GameHarness.start("{\"hudEnabled\": true, \"hudOpacity\": 1.0}");
        ModConfig config = ModConfigManager.get();
        LocalPlayer player = GameHarness.join();
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        GameHarness.ticks(5);
        // 5 ticks into the draw the bar is white.
        assertEquals(GameHarness.WHITE, GameHarness.barColour(0));
        GameHarness.ticks(15);
        // By 20 ticks in total the bar has turned yellow.
        assertEquals(GameHarness.YELLOW, GameHarness.barColour(0));

        // The field is edited on the live config with no reload. The bar moves 30 px right, so the
        // centre read finds nothing.
        config.hudOffsetX = 30;
        assertEquals(GameHarness.NONE, GameHarness.barColour(0));
        assertEquals(GameHarness.YELLOW, GameHarness.barColour(30));
        config.hudOffsetX = 0;
        // With hudEnabled off the bar is not drawn, though the draw is still under way.
        config.hudEnabled = false;
        assertEquals(GameHarness.NONE, GameHarness.barColour(0));
        config.hudEnabled = true;

        // A crossbow that already holds a projectile shows green after one tick, with no use in
        // progress.
        player.stopUsingItem();
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(List.of(new ItemStack(Items.ARROW))));
        player.setItemInHand(InteractionHand.MAIN_HAND, crossbow);
        GameHarness.ticks(1);
        assertEquals(GameHarness.GREEN, GameHarness.barColour(0));

        // With an empty hand there is no bar.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        GameHarness.ticks(1);
        assertEquals(GameHarness.NONE, GameHarness.barColour(0));
    }
}
