// Stand-in for Minecraft's Player: a rider with reach, mining speed and movement impulses.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /**
     * Minecraft declares these on LivingEntity, where jumping is protected.
     */
    public float xxa;
    public float zza;
    public boolean jumping;

    protected Player(Level level) {
        super(level, 0.6F, 1.8F, Attributes.BLOCK_INTERACTION_RANGE, Attributes.ENTITY_INTERACTION_RANGE, Attributes.BLOCK_BREAK_SPEED, Attributes.SCALE);
    }
}
