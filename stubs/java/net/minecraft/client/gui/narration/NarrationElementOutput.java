/*
 * Stand-in for Minecraft's narration output (not the real game).
 */
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    /**
     * Takes only text, unlike the game's add, which also takes the narrated element type.
     */
    void add(Component text);
}
