// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(Level level) {
        super(level);
    }

    /** The field of view multiplier; plain flight and walking keep the normal view. */
    public float getFieldOfViewModifier(boolean firstPerson, float effectScale) {
        // Fixed at 1 here; Minecraft scales it with speed.
        return 1.0F;
    }
}
