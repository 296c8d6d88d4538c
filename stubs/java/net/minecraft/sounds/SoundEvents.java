/*
 * Stand-in for Minecraft's sound events (not the real game): the bow and crossbow sounds.
 */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ARROW_SHOOT = create("entity.arrow.shoot");
    public static final SoundEvent CROSSBOW_SHOOT = create("item.crossbow.shoot");
    /**
     * Direct holders with no key, so is(key) is false for them, unlike the game's registered
     * holders.
     */
    public static final Holder<SoundEvent> CROSSBOW_LOADING_START = Holder.direct(create("item.crossbow.loading_start"));
    public static final Holder<SoundEvent> CROSSBOW_LOADING_MIDDLE = Holder.direct(create("item.crossbow.loading_middle"));

    private SoundEvents() {
    }

    private static SoundEvent create(String path) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
