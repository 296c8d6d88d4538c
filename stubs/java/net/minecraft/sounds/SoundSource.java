/*
 * Stand-in for Minecraft's sound categories (not the real game).
 */
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
