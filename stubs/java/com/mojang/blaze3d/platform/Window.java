/*
 * Stand-in for Minecraft's window (not the real game): an image of the GUI-scaled size times the
 * GUI scale, which a frame draws into and which can be saved as PNG.
 */
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public final class Window {
    private final int guiScale;
    private int guiScaledWidth;
    private int guiScaledHeight;
    private BufferedImage image;

    public Window(int guiScaledWidth, int guiScaledHeight, int guiScale) {
        this.guiScale = guiScale;
        this.setGuiScaledSize(guiScaledWidth, guiScaledHeight);
    }

    public void setGuiScaledSize(int width, int height) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
        this.image = new BufferedImage(width * this.guiScale, height * this.guiScale, BufferedImage.TYPE_INT_RGB);
    }

    public int getGuiScaledWidth() {
        return this.guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return this.guiScaledHeight;
    }

    public int getGuiScale() {
        return this.guiScale;
    }

    public BufferedImage getImage() {
        return this.image;
    }

    /**
     * The colour at a GUI-scaled position, as 0xRRGGBB.
     */
    public int getPixel(int x, int y) {
        return this.image.getRGB(x * this.guiScale, y * this.guiScale) & 0xFFFFFF;
    }

    public void saveImage(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(this.image, "png", file.toFile());
    }
}
