// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

/** One end of a game connection. The stand-in has no wire: packets go straight to the listener. */
public class Connection {
    private final PacketFlow receiving;
    private PacketListener packetListener;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    public PacketFlow getReceiving() {
        return receiving;
    }

    public void setListener(PacketListener listener) {
        this.packetListener = listener;
    }

    public PacketListener getPacketListener() {
        return packetListener;
    }

    public boolean isConnected() {
        return packetListener != null;
    }

    /** Hands the packet to this connection's listener at once. */
    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        if (packetListener != null) {
            ((Packet<PacketListener>) packet).handle(packetListener);
        }
    }
}
