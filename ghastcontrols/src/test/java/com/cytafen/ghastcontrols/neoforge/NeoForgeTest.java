/*
 * Starts the mod once on the neoforge platform with a joined client, then checks the platform
 * helper, config delivery, riding bonuses and ghast flight, key mapping registration and the
 * config screen factory. All the tests share one static game, so state one test leaves behind,
 * such as the reach value or the mount, stays for the tests after it. The order JUnit runs them in
 * is not set here.
 */
package com.cytafen.ghastcontrols.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytafen.ghastcontrols.ModKeybinds;
import com.cytafen.ghastcontrols.TestGame;
import com.cytafen.ghastcontrols.config.Config;
import com.cytafen.ghastcontrols.config.menu.ConfigScreen;
import com.cytafen.ghastcontrols.platform.NeoForgePlatformHelper;
import com.cytafen.ghastcontrols.platform.Services;

import java.util.Collections;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

/** The mod as the FML stand-in starts it, with a client that has the payload channel. */
class NeoForgeTest {
    /**
     * Set up once by start and shared by every test.
     */
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start("neoforge", false).join();
        // Right after joining, maxSpeed is still 2.0; the 5.0 checked later is expected only once
        // a tick has run.
        assertEquals(2.0, Config.get().maxSpeed);
        game.tick(1);
    }

    @Test
    void modLoadsOnceAndItsConfigReachesTheClient() {
        assertInstanceOf(NeoForgePlatformHelper.class, Services.PLATFORM);
        assertTrue(Services.PLATFORM.isModLoaded("ghastcontrols"));
        // The config value after the first tick, unlike the 2.0 seen right after joining.
        assertEquals(5.0, Config.get().maxSpeed);
    }

    @Test
    void serverTickGivesRidingBonusesAndClientTickFliesTheGhast() {
        // The 9.0 range checked below rests on this reach value.
        Config.get().reach = 2.0;
        game.mount();
        // Forward is held for two ticks and then released, so the ghast's motion is read after it
        // has moved from the key.
        game.key("key.forward", true);
        game.tick(2);
        game.key("key.forward", false);
        assertEquals(9.0, game.player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
        // 1/6 along z, with a tolerance of 1e-9 for floating-point rounding.
        assertEquals(1.0 / 6, game.clientGhast().getDeltaMovement().z, 1e-9);
    }

    @Test
    void keyMappingsAreRegisteredOnceUnderTheModsCategory() {
        for (KeyMapping mapping : ModKeybinds.get()) {
            // Collections.frequency uses equals, so a mapping registered twice would count 2. The
            // mapping's name is the failure message.
            assertEquals(1, Collections.frequency(game.client.options.keyMappings, mapping), mapping.getName());
            assertEquals("ghastcontrols:general", mapping.getCategory().id().toString());
        }
    }

    @Test
    void configScreenOpensFromTheRegisteredFactory() {
        // orElseThrow fails the test if the mod's file carries no config screen factory extension.
        IConfigScreenFactory factory = FMLLoader.getLoadingModList().getModFileById("ghastcontrols")
                .getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // Null is passed as the parent screen.
        assertInstanceOf(ConfigScreen.class, factory.createScreen(game.client, null));
    }
}
