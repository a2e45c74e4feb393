// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A widget's tooltip; nothing is drawn, so the stand-in keeps nothing of it. */
public class Tooltip {
    private Tooltip() {}

    public static Tooltip create(Component message) {
        return new Tooltip();
    }
}
