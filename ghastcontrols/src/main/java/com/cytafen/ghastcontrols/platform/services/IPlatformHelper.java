package com.cytafen.ghastcontrols.platform.services;

/**
 * Each platform supplies its own implementation; shared code asks it for loader-specific facts.
 */
public interface IPlatformHelper {

    /**
     * Gets the name of the current platform
     *
     * @return The name of the current platform.
     */
    String getPlatformName();

    /**
     * Checks if a mod with the given id is loaded.
     *
     * @param modId The mod to check if it is loaded.
     * @return True if the mod is loaded, false otherwise.
     */
    boolean isModLoaded(String modId);

    /**
     * Check if the game is currently in a development environment.
     *
     * @return True if in a development environment, false otherwise.
     */
    boolean isDevelopmentEnvironment();

    /**
     * Return the environment that the mod is running in.
     *
     * @return The environment name (development/production).
     */
    default String getEnvironmentName() {

        // Only these two names are ever returned, chosen from isDevelopmentEnvironment.
        return isDevelopmentEnvironment() ? "development" : "production";
    }

    /**
     * Check if the code is running on the client side.
     *
     * @return True if on the client side, false otherwise.
     */
    boolean isClientSide();

    /**
     * Defined as the negation of isClientSide, so exactly one of the two is true; implementations
     * only need to supply isClientSide.
     */
    default boolean isServerSide() {
        return !isClientSide();
    }
}
