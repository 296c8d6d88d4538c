/*
 * Hands Mod Menu a config screen factory made from GalbeRaConfigScreen's constructor, which
 * receives the parent screen Mod Menu passes in.
 */
package com.galbera.compat.modmenu;

import com.galbera.gui.GalbeRaConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class GalbeRaModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return GalbeRaConfigScreen::new;
    }
}
