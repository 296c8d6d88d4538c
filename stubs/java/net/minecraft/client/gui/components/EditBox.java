/*
 * Stand-in for Minecraft's text box (not the real game): focused by a click, it takes typed
 * characters up to its maximum length and tells its responder of each change.
 */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Typed text only goes onto the end, with no cursor, selection or character filter.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        // Only the limit is stored; the game's EditBox also cuts a longer current value down to
        // the new limit.
        this.maxLength = maxLength;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return this.isMouseOver(event.x(), event.y());
    }

    @Override
    public boolean charTyped(char character) {
        if (!this.isFocused() || this.value.length() >= this.maxLength) {
            return false;
        }
        // Appends at the end, unlike the game's box, which inserts at its cursor and drops
        // characters not allowed in chat.
        this.value += character;
        if (this.responder != null) {
            this.responder.accept(this.value);
        }
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        int right = this.getX() + this.width;
        int bottom = this.getY() + this.height;
        extractor.fill(this.getX() - 1, this.getY() - 1, right + 1, bottom + 1, this.isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        extractor.fill(this.getX(), this.getY(), right, bottom, 0xFF000000);
        int textY = this.getY() + (this.height - this.font.lineHeight) / 2 + 1;
        if (this.value.isEmpty() && this.hint != null) {
            extractor.text(this.font, this.hint, this.getX() + 4, textY, 0xFF707070);
        } else {
            extractor.text(this.font, this.value, this.getX() + 4, textY, 0xFFE0E0E0);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
