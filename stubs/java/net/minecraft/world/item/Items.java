/*
 * Stand-in for Minecraft's item registry (not the real game): the items the mod's jobs use.
 */
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item();
    public static final Item ARROW = new Item();
    public static final Item BOW = new BowItem();
    public static final Item CROSSBOW = new CrossbowItem();

    private Items() {
    }
}
