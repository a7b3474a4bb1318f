package com.cytafen.ghastcontrols.mixin;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Debug;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Debug(export = true)
@Mixin(HappyGhast.class)
public abstract class HappyGhastMixin {
    /** Whether the no-AI flag is the mod's own, so a flag set by a command or saved data stays. */
    @Unique
    private boolean ghastControls$noAiByMod;

    /**
     * Returning the raw SCALE attribute skips vanilla's clamping, so a configured ghastSize above
     * the vanilla cap takes effect.
     */
    @Inject(method = "sanitizeScale", at = @At("HEAD"), cancellable = true)
    private void ghastControls$allowExceedingScaleLimit(CallbackInfoReturnable<Float> cir) {
        if (Config.isDisabled()) return; // scale is reset to 1.0 when disabled, so the vanilla limit is fine
        float rawScale = (float) ((HappyGhast)(Object)this).getAttributeValue(Attributes.SCALE);
        cir.setReturnValue(rawScale);
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void ghastControls$applyGhastControls(CallbackInfo ci) {
        if ((Object)this instanceof HappyGhast ghast) {
            // Server-authority-only
            if (ghast.level().isClientSide()) return;

            boolean wearingHarness = ghast.isWearingBodyArmor(); // the harness occupies the body armor slot
            boolean hasRider = !ghast.getPassengers().isEmpty();
            // AI is switched off only for an idle harnessed ghast, and it comes back while it is
            // in water, lava, a wall, freezing or leashed, so vanilla behaviour can move it out of
            // those states.
            boolean noAi = wearingHarness
                    && !hasRider
                    && Config.get().disableRoaming
                    && !Config.isDisabled()
                    && !ghast.isInWater()
                    && !ghast.isInLava()
                    && !ghast.isInWall()
                    && !ghast.isFreezing()
                    && !ghast.isLeashed();

            // Writing only on change avoids resetting the no-AI flag every tick; only the mod's
            // own flag is lifted.
            if (ghast.isNoAi() != noAi && (noAi || ghastControls$noAiByMod)) {
                ghast.setNoAi(noAi);
                ghastControls$noAiByMod = noAi;
            }

            //  Scaling is enforced unilaterally, not only when harnessed
            double scale = Config.isDisabled() ? 1.0 : Config.get().ghastSize;
            AttributeInstance scaleAttr = ghast.getAttribute(Attributes.SCALE);
            // Base values are set only when they differ, so an unchanged config costs no attribute
            // update per tick.
            if (scaleAttr != null && scaleAttr.getBaseValue() != scale) {
                scaleAttr.setBaseValue(scale);
            }

            // Override speed
            double newSpeed = 0.05;
            if (!Config.isDisabled()) {
                // Ridden speed scales 0.05 linearly with defaultSpeed, e.g. defaultSpeed 2.0 gives
                // 0.1.
                if (wearingHarness && hasRider) {
                    newSpeed = 0.05 * Config.get().defaultSpeed;
                } else {
                    newSpeed = 0.025; // free flight speed
                }
            }

            // When disabled, 0.05 is written back, so a speed set earlier does not linger.
            AttributeInstance speedAttr = ghast.getAttribute(Attributes.FLYING_SPEED);
            if (speedAttr != null && speedAttr.getBaseValue() != newSpeed) {
                speedAttr.setBaseValue(newSpeed);
            }
        }
    }
}
