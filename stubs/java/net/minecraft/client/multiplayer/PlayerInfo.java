/*
 * Stand-in for Minecraft's tab-list entry of a player (not the real game): its latency.
 */
package net.minecraft.client.multiplayer;

public final class PlayerInfo {
    private final int latency;

    public PlayerInfo(int latency) {
        this.latency = latency;
    }

    public int getLatency() {
        return this.latency;
    }
}
