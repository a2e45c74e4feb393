// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Which screen opens for which menu type. Filled by RegisterMenuScreensEvent; read back with
 * getScreenFactory(type). openScreen is the client half of the stand-in's openMenu.
 */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** Stand-in only: the store behind RegisterMenuScreensEvent.register. */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) {
            throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Optional<ScreenConstructor<T, ?>> getScreenFactory(MenuType<T> type) {
        return Optional.ofNullable((ScreenConstructor<T, ?>) SCREENS.get(type));
    }

    /**
     * Stand-in only: opens the registered screen for a client menu the caller already built (the
     * client half of openMenu, from the extra data). The client player's containerMenu becomes that
     * menu. Answers false, opening nothing, when no screen is registered for the type.
     */
    public static <T extends AbstractContainerMenu> boolean openScreen(MenuType<T> type, T menu, Component title) {
        Optional<ScreenConstructor<T, ?>> factory = getScreenFactory(type);
        if (factory.isEmpty()) {
            return false;
        }
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = factory.get().create(menu, minecraft.player.getInventory(), title);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(screen);
        return true;
    }

    /** Stand-in only: forgets every registration (for a fresh start in tests). */
    public static void clear() {
        SCREENS.clear();
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, net.minecraft.world.entity.player.Inventory inventory, Component title);
    }
}
