/*
 * Makes an entity report the item-use state supplied by RemoteWeaponVisualOverride instead of its
 * own whenever currentFor returns a non-null UseState for it. Each hook runs at the head of a
 * LivingEntity use getter and replaces its result. Code that reads these getters therefore sees
 * the override's hand, stack, remaining ticks and use ticks. With no override, the vanilla getters
 * run unchanged.
 */
package com.galbera.mixin.client;

import com.galbera.client.RemoteWeaponVisualOverride;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class LivingEntityUseVisualMixin {
    @Inject(method = "isUsingItem", at = @At("HEAD"), cancellable = true)
    private void galbera$isUsingItem(CallbackInfoReturnable<Boolean> cir) {
        // Any present override counts as using an item, whatever the entity's real state.
        if (RemoteWeaponVisualOverride.currentFor((LivingEntity) (Object) this) != null) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "getUsedItemHand", at = @At("HEAD"), cancellable = true)
    private void galbera$getUsedItemHand(CallbackInfoReturnable<InteractionHand> cir) {
        RemoteWeaponVisualOverride.UseState state = RemoteWeaponVisualOverride.currentFor((LivingEntity) (Object) this);
        if (state != null) {
            cir.setReturnValue(state.hand());
        }
    }

    @Inject(method = "getUseItem", at = @At("HEAD"), cancellable = true)
    private void galbera$getUseItem(CallbackInfoReturnable<ItemStack> cir) {
        RemoteWeaponVisualOverride.UseState state = RemoteWeaponVisualOverride.currentFor((LivingEntity) (Object) this);
        if (state != null) {
            cir.setReturnValue(state.stack());
        }
    }

    @Inject(method = "getUseItemRemainingTicks", at = @At("HEAD"), cancellable = true)
    private void galbera$getUseItemRemainingTicks(CallbackInfoReturnable<Integer> cir) {
        RemoteWeaponVisualOverride.UseState state = RemoteWeaponVisualOverride.currentFor((LivingEntity) (Object) this);
        if (state != null) {
            cir.setReturnValue(state.remainingTicks());
        }
    }

    /**
     * The int and float overloads of getTicksUsingItem are selected by descriptor so each gets its
     * own hook.
     */
    @Inject(method = "getTicksUsingItem()I", at = @At("HEAD"), cancellable = true)
    private void galbera$getTicksUsingItem(CallbackInfoReturnable<Integer> cir) {
        RemoteWeaponVisualOverride.UseState state = RemoteWeaponVisualOverride.currentFor((LivingEntity) (Object) this);
        if (state != null) {
            cir.setReturnValue(state.useTicks());
        }
    }

    @Inject(method = "getTicksUsingItem(F)F", at = @At("HEAD"), cancellable = true)
    private void galbera$getTicksUsingItem(float partialTick, CallbackInfoReturnable<Float> cir) {
        RemoteWeaponVisualOverride.UseState state = RemoteWeaponVisualOverride.currentFor((LivingEntity) (Object) this);
        if (state != null) {
            // Adds the frame's partial tick to the whole-tick count so the value advances between
            // ticks, e.g. 12 use ticks at partial 0.25 yields 12.25.
            cir.setReturnValue(state.useTicks() + partialTick);
        }
    }
}
