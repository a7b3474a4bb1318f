/*
 * When fixedRotation is on, keeps the rider's seat from swinging sideways as the ghast turns. The
 * start of tickRidden records the seat's offset from the ghast. Its end measures the offset again
 * after turning and queues the horizontal difference, which is applied as a self move once travel
 * returns. The two unique fields carry this state between hooks and are cleared as they are read.
 * Separately, whenever the ghast has passengers and the mod is enabled, the vertical part of its
 * travel input is zeroed.
 */
package com.cytafen.ghastcontrols.client.mixin;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HappyGhast.class)
public class ClientHappyGhastMixin {
    @Unique
    private Vec3 ghastControls$seatOffsetBeforeTurn;

    @Unique
    private Vec3 ghastControls$pendingRotationCorrection;

    // Remember where the player sits before this tick's rotation and movement updates run.
    @Inject(method = "tickRidden(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/phys/Vec3;)V", at = @At("HEAD"))
    private void ghastControls$captureSeatOffset(Player controllingPassenger, Vec3 input, CallbackInfo ci) {
        if (!Config.profile().fixedRotation || Config.isDisabled())
            return;

        HappyGhast ghast = (HappyGhast) (Object) this;
        // Drops any correction that was queued earlier but never applied by travel.
        ghastControls$pendingRotationCorrection = null;
        ghastControls$seatOffsetBeforeTurn = ghast.getPassengerRidingPosition(controllingPassenger)
                .subtract(ghast.position());
    }

    // After vanilla rotates the ghast, measure how far the player's seat moved and queue
    // the opposite horizontal move, which is applied once travel() has finished.
    @Inject(method = "tickRidden(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/phys/Vec3;)V", at = @At("RETURN"))
    private void ghastControls$rotateGhastAroundPlayer(Player controllingPassenger, Vec3 input, CallbackInfo ci) {
        if (!Config.profile().fixedRotation || Config.isDisabled())
            return;

        HappyGhast ghast = (HappyGhast) (Object) this;
        Vec3 seatOffsetBeforeTurn = ghastControls$seatOffsetBeforeTurn;
        ghastControls$seatOffsetBeforeTurn = null;
        if (seatOffsetBeforeTurn == null)
            return;

        Vec3 seatOffsetAfterTurn = ghast.getPassengerRidingPosition(controllingPassenger).subtract(ghast.position());
        // If the seat offset was (0, 1, -1) before the turn and (1, 1, 0) after it, the correction
        // is (-1, 0, -1). Moving the ghast by this returns the seat to its earlier horizontal
        // world position.
        Vec3 rotationCorrection = seatOffsetBeforeTurn.subtract(seatOffsetAfterTurn);
        Vec3 horizontalCorrection = new Vec3(rotationCorrection.x, 0, rotationCorrection.z);

        // No turn gives a zero vector, so nothing is queued.
        if (horizontalCorrection.horizontalDistanceSqr() > 0) {
            ghastControls$pendingRotationCorrection =horizontalCorrection;
        }
    }

    // Apply the queued correction after travel() has finished, through the normal collision path.
    @Inject(method = "travel(Lnet/minecraft/world/phys/Vec3;)V", at = @At("RETURN"))
    private void ghastControls$applyRotationCorrectionAfterTravel(Vec3 input, CallbackInfo ci) {
        if (!Config.profile().fixedRotation || Config.isDisabled())
            return;

        HappyGhast ghast = (HappyGhast) (Object) this;
        Vec3 pendingRotationCorrection = ghastControls$pendingRotationCorrection;
        ghastControls$pendingRotationCorrection = null;
        if (pendingRotationCorrection == null || pendingRotationCorrection.horizontalDistanceSqr() <= 0)
            return;

        // Moves the ghast, not the player, so the seat goes back toward where it was before the
        // turn.
        ghast.move(MoverType.SELF, pendingRotationCorrection);
    }

    // While ridden, strip vertical motion from the travel input before vanilla turns it into altitude change.
    @ModifyVariable(method = "travel", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private Vec3 ghastControls$maintainYPosition(Vec3 motion) {
        HappyGhast ghast = (HappyGhast) (Object) this;

        // Runs for any passenger and does not depend on fixedRotation.
        if (ghast.getPassengers().isEmpty() || Config.isDisabled())
            return motion;

        // For example, (0.2, 0.5, 0.3) becomes (0.2, 0, 0.3).
        return new Vec3(motion.x, 0, motion.z);
    }
}
