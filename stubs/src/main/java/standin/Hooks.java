// Stand-in plumbing between the stand-in game and the stand-in loaders: the loader that starts
// sets what the game calls at its events, and the payload types its mods registered.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Hooks {
    public static Consumer<MinecraftServer> serverTickEnd = server -> {};
    public static BiConsumer<MinecraftServer, ServerPlayer> playerJoined = (server, player) -> {};
    public static Consumer<Minecraft> clientTickEnd = client -> {};
    public static Consumer<Minecraft> clientJoined = client -> {};
    public static Consumer<Minecraft> clientLeft = client -> {};
    /** Codecs of the registered server-to-client payload types. */
    public static final Map<Identifier, StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload>> CODECS = new HashMap<>();
    /** What the client does with each payload type it has a channel for. */
    public static final Map<Identifier, Consumer<CustomPacketPayload>> RECEIVERS = new HashMap<>();

    private Hooks() {
    }

    /** Makes a payload type known with its codec; a type is registered once. */
    public static void registerCodec(Identifier id, StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload> codec) {
        if (CODECS.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Payload type " + id + " is already registered");
        }
    }
}
