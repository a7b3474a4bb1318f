/*
 * Top-level options and their defaults, which Gson fills from or writes to the config file.
 */
package com.cytafen.ghastcontrols.config;

public class ServerConfig {
    public static double defaultConfigSpeed = 1.0;

    public Boolean disabled;
    public Double ghastSize = 0.75;
    public Boolean disableRoaming = true;

    public Double defaultSpeed = defaultConfigSpeed;
    public Double minSpeed = 0d;
    public Double maxSpeed = 5d;
}
