// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui;

import javax.annotation.Nullable;

import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

/** The in-game HUD: boss bars, chat, and the action-bar (overlay) message. */
public class Gui {
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();
    private final ChatComponent chat = new ChatComponent();
    @Nullable
    private Component overlayMessageString;

    public BossHealthOverlay getBossOverlay() {
        return bossOverlay;
    }

    public ChatComponent getChat() {
        return chat;
    }

    public void setOverlayMessage(Component component, boolean animateColor) {
        this.overlayMessageString = component;
    }
}
