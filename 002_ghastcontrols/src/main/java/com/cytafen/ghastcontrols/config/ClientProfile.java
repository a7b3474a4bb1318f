/*
 * Holds one rider's movement settings: speeds for each direction in config units, toggles for
 * pitch, rotation and glide, and which input descends or dismounts. The speed getters divide the
 * stored values by the shared speedMultiplier. Boost speed is forward speed times boostRate,
 * capped at the loaded config's maxSpeed, then divided the same way. The constructor seeds all
 * five speeds from one default.
 */
package com.cytafen.ghastcontrols.config;

public class ClientProfile {

    public ClientProfile() {
        // During Config's own static initialization, its current field is still null while the
        // first ClientConfig builds its default profile, so that profile takes
        // ServerConfig.defaultConfigSpeed.
        double speed = Config.get() != null ? Config.get().defaultSpeed : ServerConfig.defaultConfigSpeed;

        this.ascendSpeed = this.descendSpeed = this.forwardSpeed = this.backwardSpeed = this.strafeSpeed = speed;
    }

    public String name = "Default";
    public Boolean dynamicPitch = true;
    public Boolean fixedRotation = true;
    public Boolean smoothGlide = false;

    /**
     * Left null by default so that Config.load overrides descend and dismount from these only when
     * a file still sets them.
     */
    public Boolean crouchToDescend;
    public Boolean doubleTapToDismount;

    public KeyBinds descend = KeyBinds.SNEAK;
    public KeyBinds dismount = KeyBinds.DOUBLE_TAP_SNEAK;

    public Integer dismountWindow = 5;

    public Double ascendSpeed;
    public Double descendSpeed;
    public Double forwardSpeed;
    public Double backwardSpeed;
    public Double strafeSpeed;
    public Double boostRate = 2d;
    /**
     * Static, so it is shared by every profile and Gson does not serialize it.
     */
    public static double speedMultiplier = 6.0;

    public double getAscendSpeed() {
        return this.ascendSpeed / speedMultiplier;
    }
    public double getDescendSpeed() {
        return this.descendSpeed / speedMultiplier;
    }
    public double getForwardSpeed() {
        return this.forwardSpeed / speedMultiplier;
    }
    public double getBackwardSpeed() {
        return this.backwardSpeed / speedMultiplier;
    }
    public double getStrafeSpeed() {
        return this.strafeSpeed / speedMultiplier;
    }

    public double getBoostSpeed() {
        // With forwardSpeed 1, boostRate 2 and maxSpeed 5: min(2, 5) = 2, then 2 / 6 ≈ 0.333.
        return Math.min(this.forwardSpeed * this.boostRate, Config.get().maxSpeed) / speedMultiplier;
    }

    public boolean isSneakToDismount() {
        return dismount == KeyBinds.SNEAK;
    }

    public boolean isDoubleTapToDismount() {
        return dismount == KeyBinds.DOUBLE_TAP_SNEAK;
    }

    /**
     * True only when the other four speeds each lie within 0.00001 of ascendSpeed.
     */
    public boolean speedsEqual() {
        float epsilon = 0.00001f;

        return
                Math.abs(this.ascendSpeed - this.descendSpeed) < epsilon &&
                        Math.abs(this.ascendSpeed - this.forwardSpeed) < epsilon &&
                        Math.abs(this.ascendSpeed - this.backwardSpeed) < epsilon &&
                        Math.abs(this.ascendSpeed - this.strafeSpeed) < epsilon;
    }

    public enum KeyBinds {
        DOUBLE_TAP_SNEAK,
        SNEAK,
        CUSTOM_KEYBIND,
    }
}
