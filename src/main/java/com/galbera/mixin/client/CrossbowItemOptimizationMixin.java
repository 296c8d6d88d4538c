/*
 * Plays crossbow firing and charging sounds on the client for the local player while
 * CrossbowAggressiveController allows optimization. The use hook fires just before performShooting
 * inside use and hands the held stack to the controller. The tick hook follows charge progress and
 * plays the start and middle charging sounds once each per charge, tracked by two flags. Because
 * the flags live on the item instance, every stack of that crossbow item shares them.
 */
package com.galbera.mixin.client;

import com.galbera.client.CrossbowAggressiveController;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CrossbowItem.class)
public abstract class CrossbowItemOptimizationMixin {
    /**
     * Shadow of CrossbowItem's private lookup of the charging sounds for a stack; the body here
     * never runs.
     */
    @Shadow
    private static CrossbowItem.ChargingSounds getChargingSounds(ItemStack stack) {
        throw new AssertionError();
    }

    @Unique
    private boolean galbera$startSoundPlayed;
    @Unique
    private boolean galbera$middleSoundPlayed;

    @Inject(
            method = "use",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/CrossbowItem;performShooting(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/InteractionHand;Lnet/minecraft/world/item/ItemStack;FFLnet/minecraft/world/entity/LivingEntity;)V"
            )
    )
    private void galbera$useCharged(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // Only the client-side call is handled, and only while the controller permits it.
        if (!level.isClientSide() || !CrossbowAggressiveController.shouldOptimize()) {
            return;
        }

        // Use calls for any other player must not trigger local shot sounds.
        if (Minecraft.getInstance().player != player) {
            return;
        }

        ItemStack stack = player.getItemInHand(hand);
        CrossbowAggressiveController.playCrossbowShot(player, stack);
    }

    @Inject(method = "onUseTick", at = @At("HEAD"))
    private void galbera$onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks, CallbackInfo ci) {
        if (!level.isClientSide() || !CrossbowAggressiveController.shouldOptimize()) {
            return;
        }

        if (Minecraft.getInstance().player != entity) {
            return;
        }

        int chargeDuration = CrossbowItem.getChargeDuration(stack, entity);
        // Guards the division below against a zero or negative charge duration.
        if (chargeDuration <= 0) {
            return;
        }

        // Elapsed ticks are use duration minus remaining ticks, floored at zero; e.g. use duration
        // 30 with 20 remaining gives 10, and with a 25-tick charge progress is 0.4, so only the
        // start sound plays.
        int elapsed = Math.max(0, stack.getUseDuration(entity) - remainingUseTicks);
        float progress = Math.min(1.0F, (float) elapsed / chargeDuration);

        // Below 20% progress both flags are cleared, which re-arms the sounds for the next charge.
        if (progress < 0.2F) {
            galbera$startSoundPlayed = false;
            galbera$middleSoundPlayed = false;
            return;
        }

        CrossbowItem.ChargingSounds sounds = getChargingSounds(stack);

        // The start sound fires on the first tick at or past 20% progress; an empty Optional in
        // ChargingSounds plays nothing.
        if (!galbera$startSoundPlayed) {
            galbera$startSoundPlayed = true;
            sounds.start().ifPresent(sound -> CrossbowAggressiveController.playChargingSound(entity, sound, 0.5F, 1.0F));
        }

        // The middle sound needs at least half progress and also fires once per charge.
        if (progress >= 0.5F && !galbera$middleSoundPlayed) {
            galbera$middleSoundPlayed = true;
            sounds.mid().ifPresent(sound -> CrossbowAggressiveController.playChargingSound(entity, sound, 0.5F, 1.0F));
        }
    }
}
