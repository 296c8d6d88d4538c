/*
 * Stand-in for Minecraft's client level (not the real game): its entities and players, and a log of
 * every sound that plays in it.
 */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    public final List<PlayedSound> playedSounds = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, double x, double y, double z, float volume, float pitch) {
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    public List<Entity> entities() {
        return this.entities;
    }

    public List<Player> players() {
        return this.players;
    }

    public Entity getEntity(int id) {
        for (Entity entity : this.entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public void addEntity(Entity entity) {
        entity.setLevel(this);
        this.entities.add(entity);
        if (entity instanceof Player player) {
            this.players.add(player);
        }
        ClientEntityEvents.ENTITY_LOAD.invoke(listener -> listener.onLoad(entity, this));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Only logs the sound, ignoring source and distanceDelay, where the game plays it through
        // its sound manager and may delay it by distance.
        this.playedSounds.add(new PlayedSound(sound, x, y, z, volume, pitch));
    }
}
