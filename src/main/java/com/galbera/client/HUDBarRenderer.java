/*
 * Draws a progress bar just below the screen centre: a translucent black frame one pixel larger on
 * each side, plus a fill in the caller's colour. The fill width follows a smoothed progress value.
 * displayedProgress persists between frames and moves 35% of the way toward the target on each
 * call. Hiding the bar or calling reset snaps it back to 0.
 */
package com.galbera.client;

import com.galbera.config.ModConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class HUDBarRenderer {
    private float displayedProgress;

    public void render(
            GuiGraphicsExtractor context,
            int screenWidth,
            int screenHeight,
            ModConfig config,
            boolean visible,
            float targetProgress,
            int color,
            boolean coverVanilla
    ) {
        if (!visible) {
            displayedProgress = 0.0F;
            return;
        }

        float clampedTarget = clamp01(targetProgress);
        // Easing example: moving from 0 toward 1, the bar shows 0.35, then 0.5775, then about
        // 0.725.
        displayedProgress = lerp(displayedProgress, clampedTarget, 0.35F);

        // Size scales by hudScale and never drops below 1 pixel; for example, width 20 at scale
        // 1.5 gives 30.
        int width = Math.max(1, Math.round(config.hudWidth * config.hudScale));
        int height = Math.max(1, Math.round(config.hudHeight * config.hudScale));
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;
        int x1 = centerX - (width / 2) + config.hudOffsetX;
        // The top edge sits 9 pixels below centre, plus both configured offsets.
        int y1 = centerY + 9 + config.indicatorYOffsetPx + config.hudOffsetY;
        int x2 = x1 + width;
        int y2 = y1 + height;
        // Opacity 0.5 gives a fill alpha of round(127.5) = 128.
        int alpha = clamp255(Math.round(config.hudOpacity * 255.0F));

        int frameAlpha = clamp255(Math.round(config.hudOpacity * (coverVanilla ? 230.0F : 110.0F)));
        // Frame is black with only alpha set: 230 while covering the vanilla indicator, 110
        // otherwise, both scaled by opacity.
        int frameColor = (frameAlpha << 24);
        context.fill(x1 - 1, y1 - 1, x2 + 1, y2 + 1, frameColor);

        // Ceil means any non-zero progress shows at least one pixel: 0.35 of 30 is 10.5, drawn as
        // 11.
        int fillWidth = Math.min(width, Math.max(0, (int)Math.ceil(displayedProgress * width)));
        if (fillWidth > 0) {
            // Only the RGB bits of color are kept; the alpha comes from the configured opacity.
            int fillColor = (alpha << 24) | (color & 0x00FFFFFF);
            context.fill(x1, y1, x1 + fillWidth, y2, fillColor);
        }
    }

    public void reset() {
        displayedProgress = 0.0F;
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    private static int clamp255(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static float lerp(float from, float to, float factor) {
        return from + ((to - from) * factor);
    }
}
