/*
 * Stand-in for Fabric API's client entity events (not the real API): fired by ClientLevel.addEntity.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public final class ClientEntityEvents {
    /**
     * Fabric API also has ENTITY_UNLOAD.
     */
    public static final Event<Load> ENTITY_LOAD = new Event<>();

    private ClientEntityEvents() {
    }

    public interface Load {
        void onLoad(Entity entity, ClientLevel world);
    }
}
