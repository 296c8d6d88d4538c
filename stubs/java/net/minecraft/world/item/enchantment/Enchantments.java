/*
 * Stand-in for Minecraft's enchantment keys (not the real game).
 */
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> MULTISHOT = new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "multishot"));

    private Enchantments() {
    }
}
