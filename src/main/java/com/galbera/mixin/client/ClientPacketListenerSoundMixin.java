/*
 * Lets the prediction engine veto incoming server sound packets before the client packet listener
 * handles them. Both hooks run at the start of their handler and cancel it when the engine asks to
 * suppress the sound. While GalbeRaClient has no engine, packets are handled normally.
 */
package com.galbera.mixin.client;

import com.galbera.GalbeRaClient;
import com.galbera.client.WeaponPredictionEngine;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class ClientPacketListenerSoundMixin {
    @Inject(method = "handleSoundEvent", at = @At("HEAD"), cancellable = true)
    private void galbera$handleSoundEvent(ClientboundSoundPacket packet, CallbackInfo ci) {
        WeaponPredictionEngine engine = GalbeRaClient.getEngine();
        if (engine == null) {
            return;
        }

        // Positional sounds are matched by their sound event and world coordinates.
        if (engine.shouldSuppressServerSound(packet.getSound().value(), packet.getX(), packet.getY(), packet.getZ())) {
            ci.cancel();
        }
    }

    @Inject(method = "handleSoundEntityEvent", at = @At("HEAD"), cancellable = true)
    private void galbera$handleSoundEntityEvent(ClientboundSoundEntityPacket packet, CallbackInfo ci) {
        WeaponPredictionEngine engine = GalbeRaClient.getEngine();
        if (engine == null) {
            return;
        }

        // Entity-attached sounds are matched by sound event and entity id instead of a position.
        if (engine.shouldSuppressServerSoundEntity(packet.getSound().value(), packet.getId())) {
            ci.cancel();
        }
    }
}
