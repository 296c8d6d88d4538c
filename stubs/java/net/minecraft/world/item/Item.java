/*
 * Stand-in for Minecraft's item (not the real game): a plain item that cannot be used.
 */
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Each method ignores its arguments and returns a fixed result. In Minecraft, a stack's
 * components, such as consumable, can give a use duration and a use result.
 */
public class Item {
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        return false;
    }
}
