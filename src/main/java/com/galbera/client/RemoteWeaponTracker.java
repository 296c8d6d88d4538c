/*
 * Keeps a per-player record of bow and crossbow use for every player in the client level except
 * the local one. tick must run each client tick. It reads each player's current use through
 * findObservedUse, advances that player's Entry, and drops entries for players no longer present.
 * createUseState turns an entry in an active state into a UseState with clamped tick counts.
 * RemoteWeaponVisualOverride can then install that UseState while the player is handled.
 */
package com.galbera.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side representation of remote players' bow and crossbow state.
 */
public final class RemoteWeaponTracker {
    /**
     * Keyed by player UUID; an entry survives only while its player appears in the level on each
     * tick.
     */
    private final Map<UUID, Entry> entries = new HashMap<>();
    /**
     * Scratch set reused every tick to hold the UUIDs seen in that pass.
     */
    private final Set<UUID> seenPlayers = new HashSet<>();

    public void tick(Minecraft client) {
        ClientLevel level = client.level;
        Player localPlayer = client.player;
        if (level == null || localPlayer == null) {
            // With no level or no local player, all entries are dropped.
            reset();
            return;
        }

        seenPlayers.clear();
        for (Player player : level.players()) {
            if (player == localPlayer) {
                continue;
            }

            UUID playerId = player.getUUID();
            seenPlayers.add(playerId);
            ObservedUse observedUse = findObservedUse(player);
            Entry entry = entries.computeIfAbsent(playerId, ignored -> new Entry());
            entry.update(player, observedUse);
        }

        // Removing entries for unseen players means their tick counting restarts when they come
        // back.
        entries.keySet().removeIf(playerId -> !seenPlayers.contains(playerId));
    }

    public RemoteWeaponVisualOverride.UseState createUseState(Player player) {
        if (player == null) {
            return null;
        }

        Entry entry = entries.get(player.getUUID());
        if (entry == null || !entry.state.isActiveUse()) {
            return null;
        }

        // Prefers the stack in the tracked hand and falls back to the current use item when that
        // stack is not a bow or crossbow.
        ItemStack stack = player.getItemInHand(entry.hand);
        if (!isBow(stack) && !isCrossbow(stack)) {
            stack = player.getUseItem();
        }
        if (!isBow(stack) && !isCrossbow(stack)) {
            return null;
        }

        int duration = Math.max(1, stack.getUseDuration(player));
        // Keeps use ticks between 1 and duration-1 so the remaining ticks stay at least 1. For
        // example, duration 100 with 25 tracked ticks gives 25 used and 75 remaining, and duration
        // 1 collapses both to 1.
        int clampedUseTicks = Math.max(1, Math.min(entry.useTicks, duration - 1));
        int remainingTicks = Math.max(1, duration - clampedUseTicks);

        return new RemoteWeaponVisualOverride.UseState(player.getId(), entry.hand, stack, clampedUseTicks, remainingTicks);
    }

    public RemoteWeaponState getState(Player player) {
        // Players without an entry, including the local player, report NONE.
        Entry entry = player == null ? null : entries.get(player.getUUID());
        return entry == null ? RemoteWeaponState.NONE : entry.state;
    }

    public void reset() {
        entries.clear();
    }

    /**
     * Returns null when the player is not using anything, which Entry.update treats as idle. A bow
     * or crossbow use item gives that kind with real tick counts, and any other non-empty use item
     * gives OTHER with 0 ticks. With an empty use item, a held bow is checked before a held
     * crossbow, main hand first in each case, and OTHER is the last resort.
     */
    private ObservedUse findObservedUse(Player player) {
        if (!player.isUsingItem()) {
            return null;
        }

        ItemStack useItem = player.getUseItem();
        InteractionHand usedHand = player.getUsedItemHand();
        if (isBow(useItem)) {
            return new ObservedUse(RemoteWeaponKind.BOW, usedHand, useItem, getActualUseTicks(player, useItem));
        }
        if (isCrossbow(useItem)) {
            return new ObservedUse(RemoteWeaponKind.CROSSBOW, usedHand, useItem, getActualUseTicks(player, useItem));
        }

        // With an empty use item, a held bow or crossbow is treated as the
        // visible weapon.
        if (!useItem.isEmpty()) {
            return new ObservedUse(RemoteWeaponKind.OTHER, usedHand, useItem, 0);
        }

        InteractionHand bowHand = findHeldHand(player, RemoteWeaponKind.BOW);
        if (bowHand != null) {
            ItemStack bowStack = player.getItemInHand(bowHand);
            return new ObservedUse(RemoteWeaponKind.BOW, bowHand, bowStack, getActualUseTicks(player, bowStack));
        }

        InteractionHand crossbowHand = findHeldHand(player, RemoteWeaponKind.CROSSBOW);
        if (crossbowHand != null) {
            ItemStack crossbowStack = player.getItemInHand(crossbowHand);
            return new ObservedUse(RemoteWeaponKind.CROSSBOW, crossbowHand, crossbowStack, getActualUseTicks(player, crossbowStack));
        }

        return new ObservedUse(RemoteWeaponKind.OTHER, usedHand, useItem, 0);
    }

    private static InteractionHand findHeldHand(Player player, RemoteWeaponKind kind) {
        ItemStack main = player.getMainHandItem();
        if ((kind == RemoteWeaponKind.BOW && isBow(main))
                || (kind == RemoteWeaponKind.CROSSBOW && isCrossbow(main))) {
            return InteractionHand.MAIN_HAND;
        }

        ItemStack off = player.getOffhandItem();
        if ((kind == RemoteWeaponKind.BOW && isBow(off))
                || (kind == RemoteWeaponKind.CROSSBOW && isCrossbow(off))) {
            return InteractionHand.OFF_HAND;
        }

        return null;
    }

    /**
     * The count is the stack's use duration minus the player's remaining use ticks, floored at 0;
     * no remaining ticks gives 0. In the held-item fallback, the held stack's duration is paired
     * with the player's remaining count.
     */
    private static int getActualUseTicks(Player player, ItemStack stack) {
        if (player == null || stack == null || stack.isEmpty()) {
            return 0;
        }

        int remaining = player.getUseItemRemainingTicks();
        if (remaining <= 0) {
            return 0;
        }

        return Math.max(0, stack.getUseDuration(player) - remaining);
    }

    private static boolean isBow(ItemStack stack) {
        return stack != null && stack.getItem() instanceof BowItem;
    }

    private static boolean isCrossbow(ItemStack stack) {
        return stack != null && stack.getItem() instanceof CrossbowItem;
    }

    private enum RemoteWeaponKind {
        NONE,
        BOW,
        CROSSBOW,
        OTHER
    }

    private record ObservedUse(RemoteWeaponKind kind, InteractionHand hand, ItemStack stack, int actualUseTicks) {
    }

    /**
     * Per-player state machine in which kind and hand identify the current use, so consecutive
     * ticks of the same use can accumulate useTicks.
     */
    private static final class Entry {
        private RemoteWeaponKind kind = RemoteWeaponKind.NONE;
        private RemoteWeaponState state = RemoteWeaponState.NONE;
        private InteractionHand hand = InteractionHand.MAIN_HAND;
        private int useTicks;

        private void update(Player player, ObservedUse observedUse) {
            if (observedUse != null) {
                updateUsing(observedUse);
                return;
            }

            // With no use observed, the use fields are cleared so the next use starts counting
            // from scratch.
            kind = RemoteWeaponKind.NONE;
            hand = InteractionHand.MAIN_HAND;
            useTicks = 0;

            ItemStack main = player.getMainHandItem();
            ItemStack off = player.getOffhandItem();

            // Priority across both hands is a charged crossbow, then any bow, then any crossbow,
            // so a charged crossbow in either hand wins over a bow in the other.
            if (isChargedCrossbow(main) || isChargedCrossbow(off)) {
                state = RemoteWeaponState.CHARGED_CROSSBOW;
            } else if (isBow(main) || isBow(off)) {
                state = RemoteWeaponState.HOLDING_BOW;
            } else if (isCrossbow(main) || isCrossbow(off)) {
                state = RemoteWeaponState.HOLDING_CROSSBOW;
            } else {
                state = RemoteWeaponState.NONE;
            }
        }

        private void updateUsing(ObservedUse observedUse) {
            // A non-weapon use records OTHER, so a later bow or crossbow use counts as a new use.
            if (observedUse.kind == RemoteWeaponKind.OTHER) {
                kind = RemoteWeaponKind.OTHER;
                hand = observedUse.hand;
                useTicks = 0;
                state = RemoteWeaponState.USING_OTHER_ITEM;
                return;
            }

            // For the same kind and hand, the count advances at least one tick per update even if
            // the reported count stalls, and jumps ahead when the reported count is higher. For
            // example, 5 stored with 3 reported gives 6, and 5 stored with 9 reported gives 9.
            if (kind == observedUse.kind && hand == observedUse.hand) {
                useTicks = Math.max(useTicks + 1, observedUse.actualUseTicks);
            } else {
                kind = observedUse.kind;
                hand = observedUse.hand;
                // A new use starts at no less than 1 tick.
                useTicks = Math.max(1, observedUse.actualUseTicks);
            }

            // A bow becomes BOW_READY once BowItem.getPowerForTime reaches full power for the
            // accumulated ticks; a crossbow stays CHARGING_CROSSBOW for as long as it is in use.
            if (kind == RemoteWeaponKind.BOW) {
                state = BowItem.getPowerForTime(useTicks) >= 1.0F
                        ? RemoteWeaponState.BOW_READY
                        : RemoteWeaponState.DRAWING_BOW;
            } else {
                state = RemoteWeaponState.CHARGING_CROSSBOW;
            }
        }

        private static boolean isChargedCrossbow(ItemStack stack) {
            return isCrossbow(stack) && CrossbowItem.isCharged(stack);
        }
    }
}
