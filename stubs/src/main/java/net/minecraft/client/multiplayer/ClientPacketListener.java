// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;

/**
 * The client's end of the game connection. A packet the server sends to the client player is
 * handled here (Minecraft.joinSingleplayer passes it on).
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void handleBossUpdate(ClientboundBossEventPacket packet) {
        minecraft.gui.getBossOverlay().update(packet);
    }
}
