/*
 * Decides whether a newly spawned entity is the projectile that confirms the pending shot. It
 * checks the time since the shot, that the entity is a projectile owned by the local player
 * (compared by UUID), and that its type fits the shot kind.
 */
package com.galbera.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public final class SyncValidator {

    public boolean matchesPending(
        ShotStateTracker.ShotKind kind,
        long pendingSinceMs,
        long nowMs,
        int shotTimeoutMs,
        Player player,
        Entity spawnedEntity
    ) {
        // There is 250 ms of grace past the timeout, so with a 1000 ms timeout a spawn up to 1250
        // ms after the shot can still match.
        if (nowMs - pendingSinceMs > shotTimeoutMs + 250L) {
            return false;
        }

        if (!(spawnedEntity instanceof Projectile projectile)) {
            return false;
        }

        Entity owner = projectile.getOwner();
        if (owner == null) {
            return false;
        }

        if (!owner.getUUID().equals(player.getUUID())) {
            return false;
        }

        // Crossbow shots also accept firework rockets; bow shots accept arrows only.
        return switch (kind) {
            case BOW_RELEASE -> spawnedEntity instanceof AbstractArrow;
            case CROSSBOW_FIRE -> spawnedEntity instanceof AbstractArrow || spawnedEntity instanceof FireworkRocketEntity;
        };
    }
}
