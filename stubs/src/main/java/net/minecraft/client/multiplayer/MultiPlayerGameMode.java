// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.StandInMenus;

/**
 * The client's requests to the server about the player's actions. There is no wire: a menu
 * request is played at once on the paired server menu (StandInMenus), which syncs back.
 */
public class MultiPlayerGameMode {
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        StandInMenus.clickMenuButton(containerId, buttonId);
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        if (player.containerMenu.containerId != containerId) {
            return;
        }
        StandInMenus.clickSlot(containerId, slotId, mouseButton, clickType);
    }
}
