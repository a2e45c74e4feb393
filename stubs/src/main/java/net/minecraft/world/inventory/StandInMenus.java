// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.inventory;

import io.netty.buffer.Unpooled;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.StandInNetwork;

/**
 * Stand-in plumbing, not a game class: a server menu and its client copy in the same JVM.
 * <ul>
 * <li>ServerPlayer.openMenu sends NeoForge's AdvancedOpenScreenPayload; its client handler calls
 * {@link #openOnClient}: if a screen is registered for the type (MenuScreens), the client menu is built
 * from the extra data (type.create(id, clientInventory, buffer)) and its screen opened, and the two
 * menus are paired so the server menu's broadcastChanges keeps the client copy in step.</li>
 * <li>When the paired server menu is closed (its removed(player) runs) the client closes its copy.</li>
 * <li>{@link #pairInventory} pairs the two players' inventory menus while the client is joined.</li>
 * <li>{@link #clickMenuButton} and {@link #clickSlot} play a client click on the server menu.</li>
 * </ul>
 */
public final class StandInMenus {
    private record Open(Player serverPlayer, AbstractContainerMenu serverMenu, AbstractContainerMenu clientMenu) {
    }

    private static final Map<Integer, Open> OPEN = new LinkedHashMap<>();

    private StandInMenus() {
    }

    /**
     * The client got an open-menu message: build the client copy from the extra data, open its screen,
     * and pair it with the server player's open menu of the same id.
     */
    public static void openOnClient(@Nullable Player serverPlayer, Player clientPlayer, int containerId, MenuType<?> type,
                                    Component title, byte[] extraData) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(extraData), clientPlayer.registryAccess());
        AbstractContainerMenu clientMenu = openScreen(type, containerId, clientPlayer, title, buffer);
        if (clientMenu == null || serverPlayer == null || serverPlayer.containerMenu.containerId != containerId) {
            return;
        }
        AbstractContainerMenu serverMenu = serverPlayer.containerMenu;
        OPEN.put(containerId, new Open(serverPlayer, serverMenu, clientMenu));
        serverMenu.remoteMenu = clientMenu;
        serverMenu.broadcastFullState();
    }

    @Nullable
    private static <T extends AbstractContainerMenu> T openScreen(MenuType<T> type, int containerId, Player clientPlayer,
                                                                  Component title, RegistryFriendlyByteBuf buffer) {
        if (MenuScreens.getScreenFactory(type).isEmpty()) {
            return null;
        }
        T menu = type.create(containerId, clientPlayer.getInventory(), buffer);
        return MenuScreens.openScreen(type, menu, title) ? menu : null;
    }

    /**
     * The client joined as this server player (or left, with no client player): the server player's
     * inventory menu keeps the client player's in step, as the game syncs the inventory.
     */
    public static void pairInventory(Player serverPlayer, @Nullable Player clientPlayer) {
        serverPlayer.inventoryMenu.remoteMenu = clientPlayer == null ? null : clientPlayer.inventoryMenu;
        serverPlayer.inventoryMenu.broadcastFullState();
    }

    /** Called from AbstractContainerMenu.removed: a paired server menu closed, so the client closes too. */
    static void serverMenuRemoved(AbstractContainerMenu serverMenu) {
        Open open = OPEN.get(serverMenu.containerId);
        if (open == null || open.serverMenu() != serverMenu) {
            return;
        }
        OPEN.remove(serverMenu.containerId);
        serverMenu.remoteMenu = null;
        Player client = StandInNetwork.clientPlayer();
        if (client instanceof LocalPlayer local && local.containerMenu == open.clientMenu()) {
            local.clientSideCloseContainer();
        }
    }

    /** A button press from the client screen, played on the server menu (if still valid). */
    public static boolean clickMenuButton(int containerId, int buttonId) {
        Open open = OPEN.get(containerId);
        if (open == null || !open.serverMenu().stillValid(open.serverPlayer())) {
            return false;
        }
        boolean handled = open.serverMenu().clickMenuButton(open.serverPlayer(), buttonId);
        open.serverMenu().broadcastChanges();
        return handled;
    }

    /** A slot click from the client screen, played on the server menu, then synced back. */
    public static void clickSlot(int containerId, int slotId, int button, ClickType clickType) {
        Open open = OPEN.get(containerId);
        if (open == null || !open.serverMenu().stillValid(open.serverPlayer())) {
            return;
        }
        open.serverMenu().clicked(slotId, button, clickType, open.serverPlayer());
        open.serverMenu().broadcastChanges();
    }
}
