/*
 * Holds the namespaced identifier that the config-sync payload is sent under.
 */
package com.cytafen.ghastcontrols.network;

import net.minecraft.resources.Identifier;

public class ModPackets {

    public static final Identifier CONFIG_SYNC = Identifier.fromNamespaceAndPath("ghast-controls", "config_sync");
}
