/*
 * Stand-in for Minecraft's GUI drawing (not the real game, and no renderer): fills, gradients,
 * text and scissor drawn with Java2D into the window's image.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class GuiGraphicsExtractor implements AutoCloseable {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    private final Graphics2D graphics;

    public GuiGraphicsExtractor(Window window) {
        this.graphics = window.getImage().createGraphics();
        this.graphics.scale(window.getGuiScale(), window.getGuiScale());
        this.graphics.setFont(AWT_FONT);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.graphics.setPaint(new Color(color, true));
        this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        this.graphics.setPaint(new GradientPaint(0, y1, new Color(colorTop, true), 0, y2, new Color(colorBottom, true)));
        this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void text(Font font, String text, int x, int y, int color) {
        this.graphics.setPaint(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            this.graphics.drawString(text.substring(i, i + 1), x + font.width(text.substring(0, i)), y + 7);
        }
    }

    public void text(Font font, Component text, int x, int y, int color) {
        this.text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        this.text(font, text.text(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.text(font, text, x - font.width(text) / 2, y, color);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // Replaces any earlier clip, and disableScissor clears all of it, whereas GuiGraphics
        // keeps a stack that intersects nested scissors and restores the outer one.
        this.graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        this.graphics.setClip(null);
    }

    @Override
    public void close() {
        this.graphics.dispose();
    }
}
