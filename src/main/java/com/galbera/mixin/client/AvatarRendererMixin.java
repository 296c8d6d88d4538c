/*
 * Wraps the renderer's extractRenderState for every avatar, the local player included. At the head
 * it asks the engine to start overriding that avatar's use getters, so the state is filled from
 * the tracked use. At the tail it has the engine repair the filled state and then end the
 * override. Begin and end must pair around each extraction. Both hooks do nothing while the engine
 * is null, so an override is never opened without its end.
 */
package com.galbera.mixin.client;

import com.galbera.GalbeRaClient;
import com.galbera.client.WeaponPredictionEngine;

import net.minecraft.client.renderer.entity.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Other players' render states are filled while the tracked use overrides their use getters, then
 * repaired with the tracked pose.
 */
@Mixin(AvatarRenderer.class)
public class AvatarRendererMixin {
    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void galbera$beginRemoteVisualOverride(Avatar avatar, AvatarRenderState state, float partialTick, CallbackInfo ci) {
        WeaponPredictionEngine engine = GalbeRaClient.getEngine();
        if (engine != null) {
            engine.beginRemoteVisualOverride(avatar);
        }
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void galbera$repairRemoteRenderState(Avatar avatar, AvatarRenderState state, float partialTick, CallbackInfo ci) {
        WeaponPredictionEngine engine = GalbeRaClient.getEngine();
        if (engine != null) {
            engine.repairRemoteRenderState(avatar, state);
            // The override ends only after the repair, closing the one begun at the head for this
            // same avatar.
            engine.endRemoteVisualOverride();
        }
    }
}
