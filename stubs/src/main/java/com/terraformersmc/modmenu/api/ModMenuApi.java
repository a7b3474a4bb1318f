// Stand-in for ModMenu's ModMenuApi: the "modmenu" entry point a mod offers its config screen by.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
