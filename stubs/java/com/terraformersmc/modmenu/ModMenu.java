/*
 * Stand-in for Mod Menu (not the real Mod Menu): its config button opens the screen that a mod's
 * "modmenu" entrypoint makes, with the current screen as parent.
 */
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

public final class ModMenu {
    private ModMenu() {
    }

    public static void openConfigScreen(Minecraft client) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            client.gui.setScreen(api.getModConfigScreenFactory().create(client.gui.getScreen()));
            // Uses only the first entrypoint; Mod Menu chooses one per mod.
            return;
        }
    }
}
