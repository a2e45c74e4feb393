// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default(false, false);

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
