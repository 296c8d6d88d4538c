/*
 * Stand-in for Minecraft's crossbow (not the real game): charged for 25 ticks, it loads its
 * projectiles (three with Multishot) when released at full charge; used while charged it shoots.
 * The server fires the projectiles and plays the charging sounds, so the client does neither.
 */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class CrossbowItem extends Item {
    public record ChargingSounds(Optional<Holder<SoundEvent>> start, Optional<Holder<SoundEvent>> mid) {
    }

    public static boolean isCharged(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY).isEmpty();
    }

    public static int getChargeDuration(ItemStack stack, LivingEntity entity) {
        // Fixed at 25 ticks whatever the stack; the game shortens the charge with Quick Charge.
        return 25;
    }

    private static ChargingSounds getChargingSounds(ItemStack stack) {
        return new ChargingSounds(Optional.of(SoundEvents.CROSSBOW_LOADING_START), Optional.of(SoundEvents.CROSSBOW_LOADING_MIDDLE));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return getChargeDuration(stack, entity) + 3;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isCharged(stack)) {
            // The power is fixed at 3.15; the game uses 1.6 when the loaded projectile is a
            // firework rocket.
            this.performShooting(level, player, hand, stack, 3.15F, 1.0F, null);
            return InteractionResult.CONSUME;
        }
        if (player.getProjectile(stack).isEmpty()) {
            return InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /**
     * The body is empty, so nothing is fired and the crossbow stays charged; the game's version
     * spawns the projectiles and clears the charge on the server.
     */
    public void performShooting(Level level, LivingEntity shooter, InteractionHand hand, ItemStack weapon, float velocity, float inaccuracy, LivingEntity target) {
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        int chargedTicks = this.getUseDuration(stack, entity) - timeLeft;
        if (chargedTicks < getChargeDuration(stack, entity) || isCharged(stack) || !(entity instanceof Player player)) {
            return false;
        }
        ItemStack ammo = player.getProjectile(stack);
        if (ammo.isEmpty()) {
            return false;
        }
        int count = stack.getEnchantments().getLevel(Enchantments.MULTISHOT) > 0 ? 3 : 1;
        List<ItemStack> loaded = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            loaded.add(new ItemStack(ammo.getItem()));
        }
        if (!player.hasInfiniteMaterials()) {
            ammo.shrink(1);
        }
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(loaded));
        return true;
    }
}
