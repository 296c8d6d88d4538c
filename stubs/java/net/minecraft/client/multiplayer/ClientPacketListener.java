/*
 * Stand-in for Minecraft's client connection (not the real game): the players' latencies, and
 * sound packets played in the client level.
 */
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Map<UUID, PlayerInfo> playerInfos = new HashMap<>();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return this.playerInfos.get(id);
    }

    public void handlePlayerInfo(UUID id, int latency) {
        this.playerInfos.put(id, new PlayerInfo(latency));
    }

    public void handleSoundEvent(ClientboundSoundPacket packet) {
        // Always PLAYERS at volume and pitch 1, where the game uses the source, volume, pitch and
        // seed its packet carries.
        this.minecraft.level.playLocalSound(packet.getX(), packet.getY(), packet.getZ(), packet.getSound().value(), SoundSource.PLAYERS, 1.0F, 1.0F, false);
    }

    public void handleSoundEntityEvent(ClientboundSoundEntityPacket packet) {
        Entity entity = this.minecraft.level.getEntity(packet.getId());
        if (entity != null) {
            this.minecraft.level.playLocalSound(entity.getX(), entity.getY(), entity.getZ(), packet.getSound().value(), SoundSource.PLAYERS, 1.0F, 1.0F, false);
        }
    }
}
