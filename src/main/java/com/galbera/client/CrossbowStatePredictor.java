/*
 * Reads the local player's held crossbow each tick and reduces it to a WeaponState plus a 0..1
 * progress value. tick checks its cases in order. Holding no crossbow resets everything, and a
 * charged crossbow means SERVER_CONFIRMED. An active crossbow use yields CHARGING or CLIENT_READY
 * from the elapsed ticks. Otherwise a recent client-side ready flag is held for readyHoldMs before
 * falling back to IDLE.
 */
package com.galbera.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

public final class CrossbowStatePredictor {
    private WeaponState state = WeaponState.IDLE;
    private float progress;
    private boolean clientReady;
    /**
     * Wall-clock deadline in ms until which CLIENT_READY is kept after the use stops; it is 0 when
     * not ready.
     */
    private long clientReadyUntilMs;

    public WeaponState getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isClientReady() {
        return clientReady;
    }

    public void clearClientReady() {
        clientReady = false;
        clientReadyUntilMs = 0L;
    }

    public void tick(Player player, long nowMs, int readyHoldMs) {
        ItemStack crossbow = getHeldCrossbow(player);
        if (crossbow == null) {
            reset();
            return;
        }

        if (CrossbowItem.isCharged(crossbow)) {
            clearClientReady();
            state = WeaponState.SERVER_CONFIRMED;
            progress = 1.0F;
            return;
        }

        if (player.isUsingItem() && player.getUseItem().getItem() instanceof CrossbowItem) {
            ItemStack useItem = player.getUseItem();
            // Elapsed use ticks are the total use duration minus the remaining ticks.
            int elapsed = useItem.getUseDuration(player) - player.getUseItemRemainingTicks();
            int chargeDuration = CrossbowItem.getChargeDuration(useItem, player);

            // A non-positive charge duration is reported as CHARGING at 0 progress, which also
            // avoids dividing by zero.
            if (chargeDuration <= 0) {
                state = WeaponState.CHARGING;
                progress = 0.0F;
                return;
            }

            // Example: with chargeDuration 25 and elapsed 10, progress is 0.4 and the state is
            // CHARGING. At elapsed 25 the ready flag is set and the deadline moves to nowMs plus
            // readyHoldMs.
            progress = Math.max(0.0F, Math.min(1.0F, (float) elapsed / chargeDuration));
            if (elapsed >= chargeDuration) {
                clientReady = true;
                clientReadyUntilMs = nowMs + readyHoldMs;
                state = WeaponState.CLIENT_READY;
                progress = 1.0F;
            } else {
                state = WeaponState.CHARGING;
            }
            return;
        }

        // After release without a charged stack, CLIENT_READY lingers only until the deadline,
        // then everything clears to IDLE.
        if (clientReady && nowMs <= clientReadyUntilMs) {
            state = WeaponState.CLIENT_READY;
            progress = 1.0F;
            return;
        }

        clearClientReady();
        state = WeaponState.IDLE;
        progress = 0.0F;
    }

    public void reset() {
        clearClientReady();
        state = WeaponState.IDLE;
        progress = 0.0F;
    }

    /**
     * The main hand wins when both hands hold a crossbow.
     */
    private static ItemStack getHeldCrossbow(Player player) {
        ItemStack mainHand = player.getMainHandItem();
        if (mainHand.getItem() instanceof CrossbowItem) {
            return mainHand;
        }

        ItemStack offHand = player.getOffhandItem();
        if (offHand.getItem() instanceof CrossbowItem) {
            return offHand;
        }

        return null;
    }
}
