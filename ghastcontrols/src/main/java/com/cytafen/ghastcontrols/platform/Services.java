package com.cytafen.ghastcontrols.platform;

import com.cytafen.ghastcontrols.platform.services.IPlatformHelper;

import java.util.ServiceLoader;

/**
 * Loader-specific services. Each loader's jar names its own implementations in
 * META-INF/services, so shared code gets the one for the loader it runs on.
 */
public class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    /**
     * Takes the first provider found. With none registered it throws, so first use of Services
     * fails.
     */
    public static <T> T load(Class<T> type) {
        return ServiceLoader.load(type)
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No service found for " + type.getName()));
    }
}
