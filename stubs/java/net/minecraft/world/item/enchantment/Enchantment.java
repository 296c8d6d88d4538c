/*
 * Stand-in for Minecraft's enchantment (not the real game): enchantments are told apart by their key.
 */
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
