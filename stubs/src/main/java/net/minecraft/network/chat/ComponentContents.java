// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.network.chat;

/** What a component shows before its style and siblings: plain text or a translation key with args. */
public interface ComponentContents {
    /** Readable text of this part alone. */
    String text();
}
