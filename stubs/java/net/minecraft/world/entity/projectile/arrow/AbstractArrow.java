/*
 * Stand-in for Minecraft's arrow (not the real game).
 */
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;

public class AbstractArrow extends Projectile {
    public AbstractArrow(Entity owner) {
        super(owner);
    }
}
