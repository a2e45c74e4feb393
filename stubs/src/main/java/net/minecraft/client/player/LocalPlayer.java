// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The player this client controls. Messages shown to it land in the GUI (chat or action bar);
 * closing its container also closes the paired server menu, as the close packet would.
 */
public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.minecraft = minecraft;
    }

    @Override
    public void displayClientMessage(Component chatComponent, boolean actionBar) {
        if (actionBar) {
            minecraft.gui.setOverlayMessage(chatComponent, false);
        } else {
            minecraft.gui.getChat().addMessage(chatComponent);
        }
    }

    @Override
    public void sendSystemMessage(Component component) {
        minecraft.gui.getChat().addMessage(component);
    }

    @Override
    public void closeContainer() {
        ServerPlayer server = serverSide();
        if (server != null && containerMenu != inventoryMenu && server.containerMenu.containerId == containerMenu.containerId) {
            server.closeContainer();
        }
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
