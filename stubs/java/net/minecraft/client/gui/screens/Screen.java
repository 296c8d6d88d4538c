/*
 * Stand-in for Minecraft's screen (not the real game): it holds its widgets, draws the renderable
 * ones, and routes clicks, drags, releases and typed characters to them as the game does.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected final Font font = this.minecraft.font;
    protected final Component title;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private AbstractWidget focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Called when the screen opens and whenever the window is resized.
     */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.children.clear();
        this.renderables.clear();
        this.focused = null;
        this.init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.renderables.add(widget);
        return this.addWidget(widget);
    }

    protected <T extends AbstractWidget> T addWidget(T widget) {
        this.children.add(widget);
        return widget;
    }

    public void onClose() {
        this.minecraft.gui.setScreen(null);
    }

    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.renderables) {
            widget.extractRenderState(extractor, mouseX, mouseY, partialTick);
        }
    }

    public void extractTransparentBackground(GuiGraphicsExtractor extractor) {
        extractor.fillGradient(0, 0, this.width, this.height, 0xC0101010, 0xD0101010);
    }

    /**
     * The first widget that takes the click gets the focus; a left click starts a drag.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : this.children) {
            if (widget.mouseClicked(event, doubleClick)) {
                if (this.focused != null) {
                    this.focused.setFocused(false);
                }
                this.focused = widget;
                widget.setFocused(true);
                this.dragging = event.button() == 0;
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return this.focused != null && this.dragging && this.focused.mouseDragged(event, dragX, dragY);
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) {
            this.dragging = false;
        }
        return this.focused != null && this.focused.mouseReleased(event);
    }

    /**
     * Always false, so scrolling reaches no widget, whereas the game's screen passes it to the
     * widget under the mouse.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean charTyped(char character) {
        return this.focused != null && this.focused.charTyped(character);
    }
}
