// Stand-in for Minecraft's ServerPlayer: the server's copy of a player, dismounting when its
// client's input holds shift.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    private Input lastClientInput = Input.EMPTY;

    public ServerPlayer(Level level) {
        super(level);
    }

    public void setLastClientInput(Input input) {
        this.lastClientInput = input;
    }

    @Override
    public void tick() {
        super.tick();
        if (lastClientInput.shift() && isPassenger()) {
            stopRiding();
        }
    }
}
