// Stand-in for FML's LoadingModList: the mods found, by id.
package net.neoforged.fml.loading;

import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.fml.ModContainer;

public class LoadingModList {
    final Map<String, ModContainer> mods = new LinkedHashMap<>();

    /**
     * Gives the container here; NeoForge's returns the mod file's info.
     */
    public ModContainer getModFileById(String modId) {
        return mods.get(modId);
    }
}
