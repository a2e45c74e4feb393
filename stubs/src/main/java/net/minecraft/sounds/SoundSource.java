// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS("block"),
    HOSTILE("hostile"),
    PLAYERS("player");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }
}
