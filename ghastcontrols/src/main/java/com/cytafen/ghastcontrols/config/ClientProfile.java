/*
 * Holds one rider profile: five movement speeds in configured units, a boost rate, rotation and
 * glide flags, and the key schemes for descending and dismounting. The getters turn configured
 * speeds into internal movement speeds by dividing by speedMultiplier. The constructor seeds all
 * five speeds from the live config's default speed, or from ServerConfig.defaultConfigSpeed when
 * Config.get() returns null. Config.load then builds a fresh profile per JSON entry and overwrites
 * its speeds with clamped values.
 */
package com.cytafen.ghastcontrols.config;

public class ClientProfile {
    public enum KeyBinds {
        DOUBLE_TAP_SNEAK,
        SNEAK,
        CUSTOM_KEYBIND,
    }
    public String name = "Default";
    public Double forwardSpeed;
    public Double backwardSpeed;
    public Double strafeSpeed;
    public Double ascendSpeed;
    public Double descendSpeed;
    public Double boostRate = 2D;
    public Boolean dynamicPitch = true;
    public Boolean fixedRotation = true;
    public Boolean smoothGlide = false;

    // legacy boolean settings, superseded by descend and dismount (only applied when present)
    public Boolean crouchToDescend;
    public Boolean doubleTapToDismount;

    public KeyBinds descend = KeyBinds.SNEAK;
    public KeyBinds dismount = KeyBinds.DOUBLE_TAP_SNEAK;
    public Integer dismountWindow = 5;


    /*
    Divisor converting the configured speeds to the internal movement speeds
     */
    public static double speedMultiplier = 6;

    /**
     * Worked example: with speedMultiplier 6, a configured ascend speed of 3 gives an internal
     * speed of 0.5.
     */
    public double getAscendSpeed() {return ascendSpeed / speedMultiplier;}
    public double getDescendSpeed() {return descendSpeed / speedMultiplier;}
    public double getForwardSpeed() {return forwardSpeed / speedMultiplier;}
    public double getBackwardSpeed() {return backwardSpeed / speedMultiplier;}
    public double getStrafeSpeed() {return strafeSpeed / speedMultiplier;}
    public double getBoostSpeed() {
        // The cap is applied before the division, in configured units; with maxSpeed 5, a forward
        // speed of 2 and rate 2 gives 4/6 ≈ 0.667, while a forward speed of 3 gives 6, capped to
        // 5, so 5/6 ≈ 0.833.
        return Math.min(forwardSpeed * boostRate, Config.get().maxSpeed) / speedMultiplier;
    }

    /**
     * A CUSTOM_KEYBIND dismount makes both this check and the double-tap check below return false.
     */
    public boolean isSneakToDismount() {
        return this.dismount == KeyBinds.SNEAK;
    }
    public boolean isDoubleTapToDismount() {
        return this.dismount == KeyBinds.DOUBLE_TAP_SNEAK;
    }

    public boolean speedsEqual() { // float precision: 0.00001, in case of floating point equality error
        float epsilon = 0.00001F;
        // Every speed is compared against ascendSpeed, so this is true only when all five lie
        // within the tolerance of that one value.
        return Math.abs(ascendSpeed - descendSpeed)<epsilon
                && Math.abs(ascendSpeed - forwardSpeed)<epsilon
                && Math.abs(ascendSpeed - backwardSpeed)<epsilon
                && Math.abs(ascendSpeed - strafeSpeed)<epsilon;
    }

    public ClientProfile() {
        // Only the default speed is taken here; min and max limits are applied later by
        // Config.mapSpeed when profiles are loaded from the file.
        double defaultSpeed = Config.get() != null ? Config.get().defaultSpeed : ServerConfig.defaultConfigSpeed;
        this.ascendSpeed = defaultSpeed;
        this.descendSpeed = defaultSpeed;
        this.forwardSpeed = defaultSpeed;
        this.backwardSpeed = defaultSpeed;
        this.strafeSpeed = defaultSpeed;
    }
}
