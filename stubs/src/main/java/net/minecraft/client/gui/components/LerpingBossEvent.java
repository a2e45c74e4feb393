// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** The client's copy of a boss bar. */
public class LerpingBossEvent extends BossEvent {
    public LerpingBossEvent(UUID id, Component name, float progress, BossEvent.BossBarColor color,
                            BossEvent.BossBarOverlay overlay, boolean darkenScreen, boolean bossMusic,
                            boolean createWorldFog) {
        super(id, name, color, overlay);
        setProgress(progress);
        setDarkenScreen(darkenScreen);
        setPlayBossMusic(bossMusic);
        setCreateWorldFog(createWorldFog);
    }
}
