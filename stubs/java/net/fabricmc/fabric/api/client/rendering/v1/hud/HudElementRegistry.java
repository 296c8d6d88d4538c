/*
 * Stand-in for Fabric API's HUD element registry (not the real API): Minecraft.renderFrame draws
 * the elements in registration order.
 */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    public static void extractAll(GuiGraphicsExtractor graphics, float partialTick) {
        ELEMENTS.values().forEach(element -> element.extractRenderState(graphics, partialTick));
    }
}
