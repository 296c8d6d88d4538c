/*
 * Stand-in for Minecraft's packet of a sound played by an entity (not the real game).
 */
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/**
 * Lacks the game's source, volume, pitch and seed.
 */
public final class ClientboundSoundEntityPacket {
    private final Holder<SoundEvent> sound;
    private final int id;

    public ClientboundSoundEntityPacket(Holder<SoundEvent> sound, int id) {
        this.sound = sound;
        this.id = id;
    }

    public Holder<SoundEvent> getSound() {
        return this.sound;
    }

    public int getId() {
        return this.id;
    }
}
