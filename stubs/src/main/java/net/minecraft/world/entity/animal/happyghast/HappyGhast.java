// Stand-in for Minecraft's HappyGhast: a flying mount with a harness, four seats on its back,
// wandering AI, a scale capped at 1, a flying speed and an ambient sound. The rider's client moves
// it; the server moves it only while unridden.
package net.minecraft.world.entity.animal.happyghast;

import java.util.Random;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HappyGhast extends LivingEntity {
    public static final SoundEvent AMBIENT_SOUND = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.happy_ghast.ambient"));
    private static final Vec3[] SEATS = {new Vec3(0, 4, 1.7), new Vec3(-1.7, 4, 0), new Vec3(0, 4, -1.7), new Vec3(1.7, 4, 0)};
    /**
     * Seeded with the entity id, so wandering repeats the same way on every run, unlike the game,
     * whose entities use an unseeded random.
     */
    private final Random random = new Random(getId());
    private boolean harness;
    private boolean leashed;
    private boolean noAi;
    private Vec3 wanderTarget;

    public HappyGhast(Level level) {
        super(level, 4.0F, 4.0F, Attributes.SCALE, Attributes.FLYING_SPEED);
        getAttribute(Attributes.FLYING_SPEED).setBaseValue(0.05);
    }

    public boolean isWearingBodyArmor() {
        return harness;
    }

    public void setHarness(boolean harness) {
        this.harness = harness;
    }

    public boolean isLeashed() {
        return leashed;
    }

    public void setLeashed(boolean leashed) {
        this.leashed = leashed;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public SoundEvent getAmbientSound() {
        return AMBIENT_SOUND;
    }

    @Override
    protected float sanitizeScale(float scale) {
        return Math.min(scale, 1.0F);
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return harness && !getPassengers().isEmpty() && getPassengers().get(0) instanceof Player player ? player : null;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger) {
        return SEATS[Math.max(0, getPassengers().indexOf(passenger)) % SEATS.length].scale(getScale());
    }

    @Override
    public void tick() {
        super.tick();
        if (getControllingPassenger() instanceof Player rider) {
            if (level().isClientSide()) {
                Vec3 input = new Vec3(rider.xxa, rider.jumping ? 0.5 : 0, rider.zza);
                tickRidden(rider, input);
                travel(input);
            }
        } else if (!level().isClientSide()) {
            if (!isNoAi()) wander();
            travel(Vec3.ZERO);
        }
    }

    /** Turns the ghast to face the way its rider looks. */
    protected void tickRidden(Player player, Vec3 input) {
        setYRot(player.getYRot());
    }

    public void travel(Vec3 input) {
        double speed = getAttributeValue(Attributes.FLYING_SPEED);
        Vec3 push = input.lengthSqr() > 1 ? input.normalize() : input;
        setDeltaMovement(getDeltaMovement().add(push.scale(speed).yRot((float) Math.toRadians(-getYRot()))));
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.91));
    }

    private void wander() {
        if (wanderTarget == null || position().subtract(wanderTarget).lengthSqr() < 1 || random.nextInt(100) == 0) {
            wanderTarget = position().add(new Vec3(random.nextDouble() - 0.5, (random.nextDouble() - 0.5) / 2, random.nextDouble() - 0.5).scale(16));
        }
        setDeltaMovement(getDeltaMovement().add(wanderTarget.subtract(position()).normalize().scale(getAttributeValue(Attributes.FLYING_SPEED))));
    }

    @Override
    public void syncFrom(Entity source, boolean withPosition) {
        super.syncFrom(source, withPosition);
        // Copies the harness flag only, so the leash and no-AI flags of a client copy keep their
        // own values, whereas the game sends the no-AI flag and leash links to clients.
        harness = ((HappyGhast) source).harness;
    }
}
