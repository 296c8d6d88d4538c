/*
 * Stand-in for Minecraft's firework rocket (not the real game).
 */
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

public class FireworkRocketEntity extends Projectile {
    public FireworkRocketEntity(Entity owner) {
        super(owner);
    }
}
