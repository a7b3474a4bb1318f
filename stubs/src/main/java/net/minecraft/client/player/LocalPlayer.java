// Stand-in for Minecraft's LocalPlayer: reads the keys each tick, sends its input when it changes
// and moves the vehicle it controls on the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientInput input = new ClientInput();
    public final ClientPacketListener connection;
    private final Minecraft minecraft;
    private Input lastSentInput = Input.EMPTY;

    public LocalPlayer(Minecraft minecraft, Level level, ClientPacketListener connection) {
        super(level);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public void tick() {
        input.tick(minecraft.options);
        Vec2 move = input.getMoveVector();
        xxa = move.x;
        zza = move.y;
        jumping = input.keyPresses.jump();
        super.tick();
        sendChanges();
    }

    public boolean isShiftKeyDown() {
        return input.keyPresses.shift();
    }

    private void sendChanges() {
        Input keys = input.keyPresses;
        if (!keys.equals(lastSentInput)) {
            connection.send(new ServerboundPlayerInputPacket(keys));
            lastSentInput = keys;
        }
        // The direct vehicle is used here, whereas Minecraft takes the root vehicle and sends its
        // move when the local side controls it.
        Entity vehicle = getVehicle();
        if (vehicle != null && vehicle.getControllingPassenger() == this) {
            connection.send(new ServerboundMoveVehiclePacket(vehicle.position(), vehicle.getYRot(), vehicle.getXRot()));
        }
    }

    public void sendOverlayMessage(Component message) {
        minecraft.overlayMessage = message;
    }
}
