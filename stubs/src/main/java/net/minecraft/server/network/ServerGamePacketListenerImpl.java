// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The server's end of one player's connection. The stand-in has no wire: each packet sent is kept
 * (getSentPackets) and handed to the receiver, if one is attached (the client stand-in attaches
 * itself for its player).
 */
public class ServerGamePacketListenerImpl implements ServerPlayerConnection {
    public final ServerPlayer player;
    private final MinecraftServer server;
    private final List<Packet<?>> sentPackets = new ArrayList<>();
    @Nullable
    private Consumer<Packet<?>> receiver;

    /** Stand-in constructor: joins the player to this connection. */
    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        player.connection = this;
    }

    @Override
    public ServerPlayer getPlayer() { return player; }

    public void send(Packet<?> packet) {
        sentPackets.add(packet);
        if (receiver != null) receiver.accept(packet);
    }

    /** Stand-in: where packets for this player go besides the kept list (null: nowhere). */
    public void setReceiver(@Nullable Consumer<Packet<?>> receiver) { this.receiver = receiver; }

    /** Stand-in: every packet sent to this player so far. */
    public List<Packet<?>> getSentPackets() { return sentPackets; }
}
