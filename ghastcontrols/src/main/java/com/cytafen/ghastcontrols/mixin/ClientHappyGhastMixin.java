/*
 * Makes a ridden happy ghast turn around its rider rather than its own centre, and stops ridden
 * travel input from moving it up or down. With fixedRotation on, the seat offset is captured when
 * tickRidden starts and compared when it returns; the horizontal difference is stored, then
 * applied as a move when travel returns, so the code relies on tickRidden running before travel on
 * each tick. The two unique fields carry state between those calls and are cleared once read.
 */
package com.cytafen.ghastcontrols.mixin;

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

    @Inject(method = "tickRidden(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/phys/Vec3;)V", at = @At("HEAD"))
    private void ghastControls$captureSeatOffset(Player player, Vec3 input, CallbackInfo ci) {
        if (!Config.profile().fixedRotation || Config.isDisabled()) {
            return;
        }
        HappyGhast ghast = (HappyGhast) (Object) this;
        // Drops any correction left from a tick where travel did not run, so it is never applied
        // twice or late.
        this.ghastControls$pendingRotationCorrection = null;
        this.ghastControls$seatOffsetBeforeTurn = ghast.getPassengerRidingPosition(player)
                .subtract(ghast.position());
    }

    @Inject(method = "tickRidden(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/phys/Vec3;)V", at = @At("RETURN"))
    private void ghastControls$rotateGhastAroundPlayer(Player player, Vec3 input, CallbackInfo ci) {
        if (!Config.profile().fixedRotation || Config.isDisabled()) {
            return;
        }
        HappyGhast ghast = (HappyGhast) (Object) this;
        Vec3 seatOffsetBeforeTurn = this.ghastControls$seatOffsetBeforeTurn;
        this.ghastControls$seatOffsetBeforeTurn = null;
        if (seatOffsetBeforeTurn == null) {
            return;
        }

        Vec3 seatOffsetAfterTurn = ghast.getPassengerRidingPosition(player).subtract(ghast.position());
        // Moving the ghast by before minus after puts the seat back where it was: an offset of (1,
        // 0, 0) that turns into (0, 0, 1) yields a correction of (1, 0, -1).
        Vec3 rotationCorrection = seatOffsetBeforeTurn.subtract(seatOffsetAfterTurn);

        Vec3 horizontalCorrection = new Vec3(rotationCorrection.x, 0, rotationCorrection.z);
        if (horizontalCorrection.horizontalDistanceSqr() > 0) {
            this.ghastControls$pendingRotationCorrection = horizontalCorrection;
        }
    }

    @Inject(method = "travel(Lnet/minecraft/world/phys/Vec3;)V", at = @At("RETURN"))
    private void ghastControls$applyRotationCorrectionAfterTravel(Vec3 input, CallbackInfo ci) {
        if (!Config.profile().fixedRotation || Config.isDisabled()) {
            return;
        }

        HappyGhast ghast = (HappyGhast) (Object) this;
        Vec3 pendingRotationCorrection = this.ghastControls$pendingRotationCorrection;
        this.ghastControls$pendingRotationCorrection = null;
        if (pendingRotationCorrection != null && pendingRotationCorrection.horizontalDistanceSqr() > 0) {
            // Goes through normal entity movement with collisions instead of setting the position,
            // so a wall can shorten the correction.
            ghast.move(MoverType.SELF, pendingRotationCorrection);
        }
    }

    @ModifyVariable(method = "travel", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private Vec3 ghastControls$maintainYPosition(Vec3 input) {
        HappyGhast ghast = (HappyGhast) (Object) this;

        // Applies whenever anyone rides, even with fixedRotation off; an input of (0.2, 0.5, 0.1)
        // becomes (0.2, 0, 0.1).
        if (!ghast.getPassengers().isEmpty() && !Config.isDisabled()) {
            return new Vec3(input.x, 0, input.z);
        }
        return input;
    }
}
