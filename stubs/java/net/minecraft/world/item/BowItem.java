/*
 * Stand-in for Minecraft's bow (not the real game): drawn while used; the server fires the arrow
 * on release, so the client does nothing then.
 */
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * releaseUsing is inherited and returns false, so no arrow is ever fired; the game's bow fires one
 * on the server.
 */
public class BowItem extends Item {
    /**
     * f = ticks / 20, power = (f * f + 2f) / 3, capped at 1: 3 ticks reach 0.1, 20 ticks full.
     */
    public static float getPowerForTime(int ticks) {
        float f = ticks / 20.0F;
        return Math.min(1.0F, (f * f + f * 2.0F) / 3.0F);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player.getProjectile(player.getItemInHand(hand)).isEmpty()) {
            return InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }
}
