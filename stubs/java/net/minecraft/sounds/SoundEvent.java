/*
 * Stand-in for Minecraft's sound event (not the real game).
 */
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    @Override
    public String toString() {
        return this.location.toString();
    }
}
