/*
 * Counts how many ticks the local player has been using a bow or crossbow. tick raises the count
 * by at least one per call, or jumps to the value inferred from the remaining use ticks if that is
 * larger. Any tick while the player is not using a weapon clears it. onUseAccepted restarts the
 * count, onStoppedUsing clears it and stamps the stop time, and getBowUseTicks prefers live player
 * data over the stored count.
 */
package com.galbera.client;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

public final class WeaponUseTracker {

    private WeaponKind activeKind = WeaponKind.NONE;
    private InteractionHand activeHand = InteractionHand.MAIN_HAND;
    private int useTicks;
    /**
     * Zero means no stop has been recorded, which getLastStopAgeMs reports as Long.MAX_VALUE.
     */
    private long lastStopMs;

    public void tick(Player player) {
        if (player == null) {
            this.reset();
            return;
        }

        if (!player.isUsingItem()) {
            // Clearing happens only when something was active; the hand is kept.
            if (this.activeKind != WeaponKind.NONE) {
                this.activeKind = WeaponKind.NONE;
                this.useTicks = 0;
            }
            return;
        }

        ItemStack usingStack = player.getUseItem();
        WeaponKind currentKind = WeaponKind.from(usingStack);
        if (currentKind == WeaponKind.NONE) {
            this.activeKind = WeaponKind.NONE;
            this.useTicks = 0;
            return;
        }

        // Switching kind or hand updates the record but keeps the count.
        if (this.activeKind != currentKind || player.getUsedItemHand() != this.activeHand) {
            this.activeKind = currentKind;
            this.activeHand = player.getUsedItemHand();
        }

        int remaining = player.getUseItemRemainingTicks();
        int inferredUseTicks = usingStack.getUseDuration(player) - remaining;
        // The count never decreases while use continues. Example: a count of 4 with 3 inferred
        // ticks becomes 5; with 9 inferred it jumps to 9.
        this.useTicks = Math.max(this.useTicks + 1, Math.max(0, inferredUseTicks));
    }

    public void onUseAccepted(Player player, InteractionHand hand) {
        if (player == null) {
            return;
        }

        ItemStack heldStack = player.getItemInHand(hand);
        WeaponKind kind = WeaponKind.from(heldStack);
        // Items other than a bow or crossbow leave the current tracking untouched.
        if (kind == WeaponKind.NONE) {
            return;
        }

        this.activeKind = kind;
        this.activeHand = hand;
        this.useTicks = 0;
    }

    public void onStoppedUsing(long nowMs) {
        this.activeKind = WeaponKind.NONE;
        this.useTicks = 0;
        this.lastStopMs = nowMs;
    }

    /**
     * While a bow is in use, returns the larger of the stored and inferred counts. Otherwise the
     * stored count is returned only if a bow is still recorded as active.
     */
    public int getBowUseTicks(Player player) {
        if (player != null && player.isUsingItem() && player.getUseItem().getItem() instanceof BowItem) {
            int remaining = player.getUseItemRemainingTicks();
            int inferredUseTicks = player.getUseItem().getUseDuration(player) - remaining;
            return Math.max(this.useTicks, Math.max(0, inferredUseTicks));
        }

        if (this.activeKind == WeaponKind.BOW) {
            return this.useTicks;
        }

        return 0;
    }

    public long getLastStopAgeMs(long nowMs) {
        if (this.lastStopMs == 0L) {
            return Long.MAX_VALUE;
        }
        // Age since the last stop, clamped to 0 if the clock went backwards.
        return Math.max(0L, nowMs - this.lastStopMs);
    }

    public void reset() {
        this.activeKind = WeaponKind.NONE;
        this.activeHand = InteractionHand.MAIN_HAND;
        this.useTicks = 0;
        this.lastStopMs = 0L;
    }

    private enum WeaponKind {
        NONE,
        BOW,
        CROSSBOW;

        private static WeaponKind from(ItemStack stack) {
            if (stack.getItem() instanceof BowItem) {
                return BOW;
            }
            if (stack.getItem() instanceof CrossbowItem) {
                return CROSSBOW;
            }
            return NONE;
        }
    }
}
