/*
 * Stand-in for Minecraft's living entity (not the real game): two hands, and the use of an item,
 * whose remaining ticks count down each tick while the item's onUseTick runs.
 */
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    public boolean swinging;
    public InteractionHand swingingArm;

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.mainHand : this.offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            this.mainHand = stack;
        } else {
            this.offHand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return this.mainHand;
    }

    public ItemStack getOffhandItem() {
        return this.offHand;
    }

    public boolean isUsingItem() {
        return !this.useItem.isEmpty();
    }

    public InteractionHand getUsedItemHand() {
        return this.usedHand;
    }

    public ItemStack getUseItem() {
        return this.useItem;
    }

    public int getUseItemRemainingTicks() {
        return this.useItemRemaining;
    }

    public int getTicksUsingItem() {
        return this.isUsingItem() ? this.useItem.getUseDuration(this) - this.useItemRemaining : 0;
    }

    public float getTicksUsingItem(float partialTick) {
        return this.isUsingItem() ? this.getTicksUsingItem() + partialTick : 0.0F;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = this.getItemInHand(hand);
        if (!stack.isEmpty() && !this.isUsingItem()) {
            this.useItem = stack;
            this.usedHand = hand;
            this.useItemRemaining = stack.getUseDuration(this);
        }
    }

    public void releaseUsingItem() {
        if (this.isUsingItem()) {
            this.useItem.releaseUsing(this.level(), this, this.useItemRemaining);
        }
        this.stopUsingItem();
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    /**
     * Only sets the two fields and ignores updateSelf, and swinging stays true until other code
     * clears it; the game's swing also restarts the swing timer and, on a server, tells nearby
     * players.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        this.swinging = true;
        this.swingingArm = hand;
    }

    /**
     * Only counts down the item use and never finishes it at zero; in the game, a server-side use
     * that runs out is completed.
     */
    @Override
    public void tick() {
        if (this.isUsingItem()) {
            this.useItem.onUseTick(this.level(), this, this.useItemRemaining);
            this.useItemRemaining--;
        }
    }
}
