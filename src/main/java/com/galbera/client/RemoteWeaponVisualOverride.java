/*
 * Carries one remote player's UseState on the current thread between begin and end, so code
 * running in between can ask currentFor whether the entity it is handling has an override. begin
 * installs a state only when the tracker produces one, so any earlier state stays until end
 * removes it; each begin must be paired with an end.
 */
package com.galbera.client;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class RemoteWeaponVisualOverride {
    private static final ThreadLocal<UseState> ACTIVE_USE_STATE = new ThreadLocal<>();

    private RemoteWeaponVisualOverride() {
    }

    public static void begin(Player player, RemoteWeaponTracker tracker) {
        if (player == null || tracker == null) {
            return;
        }

        UseState state = tracker.createUseState(player);
        if (state != null) {
            ACTIVE_USE_STATE.set(state);
        }
    }

    public static void end() {
        ACTIVE_USE_STATE.remove();
    }

    public static UseState currentFor(Entity entity) {
        UseState state = ACTIVE_USE_STATE.get();
        // Returns the state only for the entity whose id it was built for, and null otherwise.
        if (state == null || entity == null || entity.getId() != state.entityId()) {
            return null;
        }
        return state;
    }

    public record UseState(int entityId, InteractionHand hand, ItemStack stack, int useTicks, int remainingTicks) {
    }
}
