/*
 * Stand-in for Minecraft's registry key (not the real game).
 */
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
