/*
 * Stand-in for Minecraft's font (not the real game): every character is 6 pixels wide and a line
 * is 9 pixels high.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        // Every character counts 6 wide here, while the real font's widths vary by glyph, with i
        // and l narrower.
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return this.width(text.getString());
    }

    /**
     * The longest start of the text that fits the width.
     */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }

    /**
     * Word wrap: each line holds as many whole words as fit; a word longer than a line is cut.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        // Breaks only at spaces, while the real font also breaks at newlines and keeps styles.
        for (String word : text.getString().split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (this.width(candidate) <= maxWidth) {
                line = candidate;
                continue;
            }
            if (!line.isEmpty()) {
                lines.add(new FormattedCharSequence(line));
            }
            line = word;
            while (this.width(line) > maxWidth && maxWidth >= CHAR_WIDTH) {
                String part = this.plainSubstrByWidth(line, maxWidth);
                lines.add(new FormattedCharSequence(part));
                line = line.substring(part.length());
            }
        }
        if (!line.isEmpty()) {
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }
}
