/*
 * Keeps every passenger's seat inside a resized happy ghast's width: when ghastSize is not 1.0,
 * the horizontal offset of the vanilla riding position is shortened so the passenger's box stays
 * within the ghast's, while height is left alone.
 */
package com.cytafen.ghastcontrols.mixin;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class LivingEntityMixin {

    @Inject(method = "getPassengerRidingPosition", 
            at = @At("RETURN"), 
            cancellable = true)
    private void ghastControls$repositionPassenger(Entity passenger, CallbackInfoReturnable<Vec3> cir) {
        LivingEntity self = (LivingEntity) (Object) this;

        if (!(self instanceof HappyGhast ghast)) return;

        if (!Config.isDisabled() && Config.get().ghastSize != 1.0) {
            Vec3 pos = cir.getReturnValue();

            double ghastHalfWidth = ghast.getBbWidth() * 0.5;
            double playerHalfWidth = passenger.getBbWidth() * 0.5;
            // If the ghast is narrower than the passenger, this is held at 0 and riders collapse
            // to the centre.
            double maxOffset = Math.max(0.0, ghastHalfWidth - playerHalfWidth);

            double dx = pos.x - ghast.getX();
            double dz = pos.z - ghast.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);

            // With a ghast 4 wide and a passenger 0.6 wide, maxOffset is 1.7; an offset of (2.0,
            // 1.5), distance 2.5, scales by 0.68 to (1.36, 1.02). The 0.0001 floor skips a centred
            // seat and avoids dividing by near zero.
            if (dist > maxOffset && dist > 0.0001) {
                double clamp = maxOffset / dist;
                dx *= clamp;
                dz *= clamp;

                pos = new Vec3(ghast.getX() + dx, pos.y, ghast.getZ() + dz);
            }

            cir.setReturnValue(pos);
        }
    }

}
