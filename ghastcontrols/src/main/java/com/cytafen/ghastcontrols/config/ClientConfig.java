/*
 * Adds a one-based selected-profile index and a profile list, which starts with one default
 * profile, to the server options.
 */
package com.cytafen.ghastcontrols.config;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.NonNull;

public class ClientConfig extends ServerConfig {

    public int currentProfile = 1;
    public List<@NonNull ClientProfile> profiles = new ArrayList<>(List.of(new ClientProfile()));
}
