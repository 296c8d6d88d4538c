/*
 * Stand-in for Fabric API's HUD element (not the real API).
 */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface HudElement {
    void extractRenderState(GuiGraphicsExtractor graphics, float partialTick);
}
