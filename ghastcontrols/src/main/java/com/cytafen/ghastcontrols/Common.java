/*
 * Gives players who ride a happy ghast extra block and entity reach and, when the config asks for
 * it, faster mining, and takes those bonuses away once they dismount or the mod is disabled. init
 * loads the config at startup. onServerTick runs over every online player each server tick and
 * reads Config every time, so config changes show up on the next tick. All three attributes use
 * one shared modifier identifier, so each holds at most one modifier from this code and updates
 * replace it rather than stacking.
 */
package com.cytafen.ghastcontrols;

import com.cytafen.ghastcontrols.config.Config;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Common {
    public static final String MOD_ID = "ghastcontrols";
    public static final String MOD_NAME = "Better Happy Ghast Controls";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    /**
     * One identifier for both the reach and mining modifiers; lookup, replacement and removal all
     * key on it.
     */
    private static final Identifier MODIFIER_ID = Identifier.fromNamespaceAndPath(MOD_ID, "modifier");

    public static void init() {
        // Loaded before any server tick calls Config.get().
        Config.load(false);
        LOG.info("{} Initialized!", MOD_NAME);
    }

    /**
     * Empty hook that the login handler calls after it sends the config sync payload.
     */
    public static void onServerJoin(ServerPlayer player) {
    }

    public static void onServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Checked every tick, so a player who dismounts loses the bonuses on the next server
            // tick.
            boolean ridingHappyGhast = player.getVehicle() instanceof HappyGhast;

            AttributeInstance blockRange = player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE);
            AttributeInstance entityRange = player.getAttribute(Attributes.ENTITY_INTERACTION_RANGE);
            AttributeInstance blockBreakSpeed = player.getAttribute(Attributes.BLOCK_BREAK_SPEED);

            // Existing modifiers are read first so both branches can skip work: an unchanged
            // amount is not re-added and an absent modifier is not removed.
            AttributeModifier blockModifier = blockRange.getModifier(MODIFIER_ID);
            AttributeModifier entityModifier = entityRange.getModifier(MODIFIER_ID);
            AttributeModifier existingMiningModifier = blockBreakSpeed.getModifier(MODIFIER_ID);

            if (ridingHappyGhast && !Config.isDisabled()) {
                // Modifiers are only (re)applied when missing or when their amount changed
                AttributeModifier reachModifier = new AttributeModifier(MODIFIER_ID, Config.get().reach - 1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                // Amount 4.0 multiplies break speed by 5 when disableMiningPenalty is on; amount 0
                // leaves break speed as it is.
                AttributeModifier miningModifier = new AttributeModifier(MODIFIER_ID, Config.get().disableMiningPenalty ? 4.0 : 0.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

                // ADD_MULTIPLIED_TOTAL scales the attribute by 1 + amount, so reach - 1 makes the
                // configured reach an overall factor: reach 2.0 gives amount 1.0 and a range of
                // 4.5 becomes 9.0, while reach 1.0 gives amount 0 and no change.
                if (blockModifier == null || blockModifier.amount() != reachModifier.amount()) {
                    blockRange.addOrUpdateTransientModifier(reachModifier);
                }

                if (entityModifier == null || entityModifier.amount() != reachModifier.amount()) {
                    entityRange.addOrUpdateTransientModifier(reachModifier);
                }

                if (existingMiningModifier == null || existingMiningModifier.amount() != miningModifier.amount() ) {
                    blockBreakSpeed.addOrUpdateTransientModifier(miningModifier);
                }
            } else {
                // Runs both when the player is not riding and when the mod is disabled, so
                // disabling it strips the bonuses from riders on the next tick.
                if (blockModifier != null) {
                    blockRange.removeModifier(MODIFIER_ID);
                }
                if (entityModifier != null) {
                    entityRange.removeModifier(MODIFIER_ID);
                }
                if (existingMiningModifier != null) {
                    blockBreakSpeed.removeModifier(MODIFIER_ID);
                }
            }
        }
    }
}
