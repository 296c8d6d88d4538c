/*
 * Stand-in for Minecraft's packet of a sound played at a position (not the real game).
 */
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/**
 * Lacks source, volume, pitch and seed; coordinates stay exact, not rounded to eighths.
 */
public final class ClientboundSoundPacket {
    private final Holder<SoundEvent> sound;
    private final double x;
    private final double y;
    private final double z;

    public ClientboundSoundPacket(Holder<SoundEvent> sound, double x, double y, double z) {
        this.sound = sound;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Holder<SoundEvent> getSound() {
        return this.sound;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }
}
