/*
 * Stand-in for Minecraft's entity (not the real game): an id, a UUID, a position, a random source
 * and the level it was added to.
 */
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.level.Level;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final UUID uuid = UUID.randomUUID();
    private final Random random = new Random();
    private Level level;
    private double x;
    private double y;
    private double z;

    public int getId() {
        return this.id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public Random getRandom() {
        return this.random;
    }

    public Level level() {
        return this.level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public double getEyeY() {
        return this.y + this.getEyeHeight();
    }

    public float getEyeHeight() {
        // Always 0, so getEyeY equals y; the game's eye height comes from the entity's size and
        // pose.
        return 0.0F;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void tick() {
    }
}
