/*
 * Stand-in for Minecraft's charged projectiles component of a crossbow (not the real game).
 */
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class ChargedProjectiles {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());

    private final List<ItemStack> items;

    private ChargedProjectiles(List<ItemStack> items) {
        this.items = items;
    }

    public static ChargedProjectiles of(List<ItemStack> items) {
        return new ChargedProjectiles(List.copyOf(items));
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public List<ItemStack> itemCopies() {
        List<ItemStack> copies = new ArrayList<>();
        for (ItemStack stack : this.items) {
            // Only the item and count are copied and data components are dropped; the game's
            // copies keep them.
            copies.add(new ItemStack(stack.getItem(), stack.getCount()));
        }
        return copies;
    }
}
