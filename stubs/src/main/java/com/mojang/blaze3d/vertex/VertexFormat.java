// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        DEBUG_LINES,
        DEBUG_LINE_STRIP
    }
}
