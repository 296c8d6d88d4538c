/*
 * Stand-in for Minecraft's player (not the real game): an inventory to take arrows from, and
 * infinite materials as in creative mode. Other players in the client level are plain Players.
 */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Avatar;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Player extends Avatar {
    public final List<ItemStack> inventory = new ArrayList<>();
    public boolean infiniteMaterials;

    /**
     * Fixed at standing height; in the game, eye height changes with pose, such as crouching.
     */
    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public boolean hasInfiniteMaterials() {
        return this.infiniteMaterials;
    }

    /**
     * The first arrows in the inventory; with none, an arrow for infinite materials, else EMPTY.
     */
    public ItemStack getProjectile(ItemStack weapon) {
        for (ItemStack stack : this.inventory) {
            if (stack.getItem() == Items.ARROW) {
                return stack;
            }
        }
        return this.infiniteMaterials ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }
}
