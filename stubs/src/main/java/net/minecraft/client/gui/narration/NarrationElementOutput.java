// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui.narration;

/** Where a widget describes itself for the narrator; the stand-in has no narrator. */
public interface NarrationElementOutput {
}
