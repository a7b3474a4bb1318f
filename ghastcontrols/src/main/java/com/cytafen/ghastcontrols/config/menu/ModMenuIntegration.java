/*
 * Gives Mod Menu a factory that opens ConfigScreen on top of the parent screen it passes in.
 */
package com.cytafen.ghastcontrols.config.menu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ConfigScreen(parent);
    }

}
