/*
 * Stand-in for Minecraft's player renderer (not the real game, and no renderer): it fills the
 * render state from the entity's use getters. The real renderer's arm pose logic is not rebuilt,
 * so the arm poses stay EMPTY unless a mod sets them.
 */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

public class AvatarRenderer {
    public void extractRenderState(Avatar avatar, AvatarRenderState state, float partialTick) {
        state.isUsingItem = avatar.isUsingItem();
        state.useItemHand = avatar.getUsedItemHand();
        state.ticksUsingItem = avatar.getTicksUsingItem(partialTick);
    }
}
