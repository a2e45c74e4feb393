// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's side of the game connection; the client stand-in implements what it handles. */
public interface ClientGamePacketListener extends PacketListener {
    default void handleBossUpdate(ClientboundBossEventPacket packet) {
    }

    default void handleSoundEvent(ClientboundSoundPacket packet) {
    }

    default void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
    }
}
