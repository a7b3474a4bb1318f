package com.cytafen.ghastcontrols.mixin;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HappyGhast.class)
public abstract class HappyGhastMixin {
    /** Whether the no-AI flag is the mod's own, so a flag set by a command or spawn data stays. */
    @Unique
    private boolean ghastControls$noAiByMod;

    /**
     * Returns the raw scale attribute, so sizes set from the config are not limited by the normal
     * sanitising.
     */
    @Inject(method = "sanitizeScale", at = @At("HEAD"), cancellable = true)
    private void ghastControls$allowExceedingScaleLimit(CallbackInfoReturnable<Float> cir) {
        if (Config.isDisabled()) {
            return;
        }

        float rawScale = (float) ((HappyGhast) (Object) this).getAttributeValue(Attributes.SCALE);

        cir.setReturnValue(rawScale);
    }

    @Inject(method = "getAmbientSound", at = @At("RETURN"), cancellable = true)
    private void ghastControls$silenceAmbientSound(CallbackInfoReturnable<SoundEvent> cir) {
        if (Config.isDisabled()) {
            return;
        }

        // A null sound is returned to mean no ambient sound is played.
        if (Config.get().disableAmbientSound) {
            cir.setReturnValue(null);
            return;
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void ghastControls$applyGhastControls(CallbackInfo ci) {
        if (!((Object)this instanceof HappyGhast)) {
            return;
        }

        HappyGhast ghast = (HappyGhast)(Object)this;
        // Attribute and AI changes are made only on the server side.
        if (ghast.level().isClientSide()) {
            return;
        }

        boolean wearingHarness = ghast.isWearingBodyArmor();
        boolean hasRider = !ghast.getPassengers().isEmpty();
        // AI is turned off only for a harnessed, unridden, leashless ghast in a normal state.
        // Water, lava, suffocation or freezing keep the AI on so the ghast can react. The flag is
        // written only when it changes, and the mod's own is lifted when the conditions end.
        boolean shouldDisableAi = wearingHarness
                && !hasRider
                && (!Config.isDisabled() && Config.get().disableRoaming)
                && !ghast.isInWater()
                && !ghast.isInLava()
                && !ghast.isInWall()
                && !ghast.isFreezing()
                && !ghast.isLeashed();

        if (ghast.isNoAi() != shouldDisableAi && (shouldDisableAi || ghastControls$noAiByMod)) {
            ghast.setNoAi(shouldDisableAi);
            ghastControls$noAiByMod = shouldDisableAi;
        }

        // Size is kept at 0.15 or above. Disabling the mod resets it to 1.0.
        double scale = Config.isDisabled() ? 1.0 : Math.max(0.15, Config.get().ghastSize);

        AttributeInstance scaleAttr = ghast.getAttribute(Attributes.SCALE);
        if (scaleAttr != null && scaleAttr.getBaseValue() != scale) {
            scaleAttr.setBaseValue(scale);
        }

        // Base flying speed is 0.05. A ridden, harnessed ghast gets 0.05 × defaultSpeed. Any other
        // ghast gets 0.025 while the mod is enabled.
        double newSpeed = 0.05;
        if (!Config.isDisabled()) {
            if (wearingHarness && hasRider) {
                newSpeed *= Config.get().defaultSpeed;
            } else {
                // Unridden ghasts drift at half speed
                newSpeed *= 0.5;
            }
        }

        AttributeInstance speedAttr = ghast.getAttribute(Attributes.FLYING_SPEED);
        if (speedAttr != null && speedAttr.getBaseValue() != newSpeed) {
            speedAttr.setBaseValue(newSpeed);
        }
    }
}
