/*
 * Answers the IPlatformHelper queries on Fabric by asking the FabricLoader singleton on every
 * call, so nothing is cached and each answer reflects the loader's state at that moment.
 */
package com.cytafen.ghastcontrols.platform;

import com.cytafen.ghastcontrols.platform.services.IPlatformHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

public class FabricPlatformHelper implements IPlatformHelper {
    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public boolean isClientSide() {
        // Client side means the environment type is CLIENT, so on a dedicated server, which
        // reports SERVER, this returns false.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }
}
