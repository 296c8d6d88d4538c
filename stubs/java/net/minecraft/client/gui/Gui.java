/*
 * Stand-in for Minecraft's in-game GUI (not the real game): the open screen.
 */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen getScreen() {
        return this.screen;
    }

    /**
     * Opens the screen at the window's GUI-scaled size; null closes it.
     */
    public void setScreen(Screen screen) {
        // The old screen gets no removed() call, unlike Minecraft.setScreen.
        this.screen = screen;
        if (screen != null) {
            screen.init(this.minecraft.getWindow().getGuiScaledWidth(), this.minecraft.getWindow().getGuiScaledHeight());
        }
    }
}
