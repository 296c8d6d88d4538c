/*
 * Stand-in for Minecraft's projectile (not the real game): spawned at its owner's position.
 */
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

public class Projectile extends Entity {
    private final Entity owner;

    public Projectile(Entity owner) {
        this.owner = owner;
        if (owner != null) {
            this.setPos(owner.getX(), owner.getEyeY(), owner.getZ());
        }
    }

    public Entity getOwner() {
        return this.owner;
    }
}
