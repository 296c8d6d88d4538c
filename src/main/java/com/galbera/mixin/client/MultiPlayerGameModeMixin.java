/*
 * Reports the player's item use to the prediction engine at three points in MultiPlayerGameMode:
 * the start of useItem, the end of useItem when the result consumes the action, and the start of
 * releaseUsingItem. Each hook does nothing while GalbeRaClient has no engine, and none changes the
 * vanilla outcome.
 */
package com.galbera.mixin.client;

import com.galbera.GalbeRaClient;
import com.galbera.client.WeaponPredictionEngine;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public class MultiPlayerGameModeMixin {
    /**
     * Runs before vanilla handles the use, so the engine hears of every attempt, whether accepted
     * or not.
     */
    @Inject(method = "useItem", at = @At("HEAD"))
    private void galbera$useItem(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        WeaponPredictionEngine engine = GalbeRaClient.getEngine();
        if (engine != null) {
            engine.onUseItem(player, hand);
        }
    }

    @Inject(method = "useItem", at = @At("RETURN"))
    private void galbera$afterUseItem(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        WeaponPredictionEngine engine = GalbeRaClient.getEngine();
        if (engine == null) {
            return;
        }

        // Only results that consume the action count as accepted.
        if (cir.getReturnValue().consumesAction()) {
            engine.onUseAccepted(player, hand);
        }
    }

    @Inject(method = "releaseUsingItem", at = @At("HEAD"))
    private void galbera$releaseUsingItem(Player player, CallbackInfo ci) {
        WeaponPredictionEngine engine = GalbeRaClient.getEngine();
        if (engine != null) {
            engine.onReleaseUsingItem(player);
        }
    }
}
