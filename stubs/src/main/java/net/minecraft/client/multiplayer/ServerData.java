// Stand-in for Minecraft's ServerData: the remote server the client joined.
package net.minecraft.client.multiplayer;

public record ServerData(String name, String ip) {
}
