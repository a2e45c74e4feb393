// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A game packet; the stand-in never puts one on a wire, the receiving listener is called directly. */
public interface Packet<T extends PacketListener> {
    void handle(T handler);
}
