/*
 * Answers the IPlatformHelper queries on NeoForge from the FML loading state: the loading mod list
 * decides which mods are installed, and FMLEnvironment gives the distribution and the production
 * flag.
 */
package com.cytafen.ghastcontrols.platform;

import com.cytafen.ghastcontrols.platform.services.IPlatformHelper;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLLoader;

public class NeoForgePlatformHelper implements IPlatformHelper {
    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        // A mod counts as loaded when the loading mod list holds a mod file for its id, and a null
        // lookup means it is absent.
        return FMLLoader.getLoadingModList().getModFileById(modId) != null;
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // Development is simply the inverse of the production flag.
        return !FMLEnvironment.production;
    }

    @Override
    public boolean isClientSide() {
        return FMLEnvironment.dist == Dist.CLIENT;
    }
}
