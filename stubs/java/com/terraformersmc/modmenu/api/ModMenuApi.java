/*
 * Stand-in for Mod Menu's API (not the real Mod Menu): the "modmenu" entrypoint type.
 */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * Abstract here; Mod Menu gives it a default body.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
