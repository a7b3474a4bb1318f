package com.cytafen.ghastcontrols.config;

public class ServerConfig {
    /**
     * Mutable static read by ClientProfile when Config.get() is null, and as the initial
     * defaultSpeed of every new ServerConfig.
     */
    public static double defaultConfigSpeed = 1D; // fallback default speed for profiles created before Config is available

    /**
     * Left null by default; Config.isDisabled treats null as false.
     */
    public Boolean disabled;
    public Boolean disableRoaming = true;
    public Boolean disableAmbientSound = true;
    public Boolean disableMiningPenalty = true;
    public Double reach = 1D;
    public Double ghastSize = 0.75D;
    public Double defaultSpeed = defaultConfigSpeed;
    public Double minSpeed = 0D;
    public Double maxSpeed = 5D;
}
