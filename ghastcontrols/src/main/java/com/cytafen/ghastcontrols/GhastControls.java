/*
 * Common setup for the mod: init loads the config and logs once, while LOG and the name constants
 * serve the platform entry points.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GhastControls {
    public static final String MOD_ID = "ghastcontrols";
    public static final String MOD_NAME = "Better Happy Ghast Controls";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    public static void init() {
        Config.load(false);
        LOG.info("Better Happy Ghast Controls Initialized!");
    }

    /**
     * Takes no action, so joining players get nothing from this hook.
     */
    public static void onServerJoin(ServerPlayer player) {}
}
