/*
 * Stand-in for Minecraft's formatted text line (not the real game): plain text.
 */
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
