/*
 * Stand-in for Minecraft's level (not the real game).
 */
package net.minecraft.world.level;

public abstract class Level {
    public abstract boolean isClientSide();
}
