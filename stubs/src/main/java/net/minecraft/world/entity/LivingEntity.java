// Stand-in for Minecraft's LivingEntity: attributes, a sanitised scale and passenger seats turned
// with the entity's yaw.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    protected LivingEntity(Level level, float width, float height, Attribute... attributes) {
        super(level, width, height);
        for (Attribute attribute : attributes) {
            this.attributes.put(attribute, new AttributeInstance(attribute));
        }
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        // An attribute that was not given to the constructor makes this throw a
        // NullPointerException.
        return attributes.get(attribute).getValue();
    }

    @Override
    public float getScale() {
        AttributeInstance scale = getAttribute(Attributes.SCALE);
        return scale == null ? 1.0F : sanitizeScale((float) scale.getValue());
    }

    protected float sanitizeScale(float scale) {
        return scale;
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger) {
        return new Vec3(0, getBbHeight(), 0);
    }

    @Override
    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(getPassengerAttachmentPoint(passenger).yRot((float) Math.toRadians(-getYRot())));
    }

    @Override
    public void syncFrom(Entity source, boolean withPosition) {
        super.syncFrom(source, withPosition);
        ((LivingEntity) source).attributes.forEach((attribute, instance) -> attributes.get(attribute).setBaseValue(instance.getBaseValue()));
    }
}
