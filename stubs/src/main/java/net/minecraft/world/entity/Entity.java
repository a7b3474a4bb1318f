// Stand-in for Minecraft's Entity: position, motion, rotation, riding and the states the mod
// checks (water, lava, inside a wall, freezing).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int lastId;
    private int id = ++lastId;
    private final Level level;
    private final float width;
    private final float height;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean noGravity;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    public boolean inWater;
    public boolean inLava;
    public boolean inWall;
    public boolean freezing;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(Vec3 position) {
        // Passengers are moved along at once here, whereas Minecraft's setPos moves only the
        // entity and leaves seating to the ride tick.
        this.position = position;
        for (Entity passenger : passengers) {
            passenger.setPos(getPassengerRidingPosition(passenger));
        }
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The unit vector the entity looks along, from its pitch and yaw in degrees. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getScale() {
        return 1.0F;
    }

    public float getBbWidth() {
        return width * getScale();
    }

    public float getBbHeight() {
        return height * getScale();
    }

    public void move(MoverType type, Vec3 movement) {
        // The movement is added with no collision and the mover type is ignored, unlike Minecraft,
        // which clips the move against blocks.
        setPos(position.add(movement));
    }

    public boolean isInWater() {
        return inWater;
    }

    public boolean isInLava() {
        return inLava;
    }

    public boolean isInWall() {
        return inWall;
    }

    public boolean isFreezing() {
        return freezing;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public LivingEntity getControllingPassenger() {
        return null;
    }

    public boolean startRiding(Entity newVehicle) {
        // Beyond this same-vehicle test, no check is made on whether this entity may ride or the
        // vehicle has room, as Minecraft does.
        if (newVehicle == vehicle) return false;
        stopRiding();
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        setPos(newVehicle.getPassengerRidingPosition(this));
        level.passengersChanged.accept(newVehicle);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.passengers.remove(this);
        level.passengersChanged.accept(old);
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position.add(new Vec3(0, getBbHeight(), 0));
    }

    /** Copies what the server sends of an entity to this client copy; the position only if asked. */
    public void syncFrom(Entity source, boolean withPosition) {
        if (withPosition) {
            setPos(source.position);
            deltaMovement = source.deltaMovement;
            yRot = source.yRot;
            xRot = source.xRot;
            noGravity = source.noGravity;
        }
    }

    public void tick() {
        if (vehicle != null) setPos(vehicle.getPassengerRidingPosition(this));
    }
}
