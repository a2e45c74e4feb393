// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.pelmerio.mob_battle_plus.mixin.client.BossHealthOverlayAccessor;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;

/**
 * The boss bars the client shows, keyed by id. Implements the mod's accessor, as its mixin would
 * make it do at load time.
 */
public class BossHealthOverlay implements BossHealthOverlayAccessor {
    final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    @Override
    public Map<UUID, LerpingBossEvent> mobBattlePlus$getEvents() {
        return events;
    }

    /** The mod's BossHealthOverlayMixin targets this; the stand-in draws no HUD, so nothing calls it. */
    private void drawBar(GuiGraphics guiGraphics, int x, int y, BossEvent bossEvent) {}

    public void update(ClientboundBossEventPacket packet) {
        packet.dispatch(new ClientboundBossEventPacket.Handler() {
            @Override
            public void add(UUID id, Component name, float progress, BossEvent.BossBarColor color,
                            BossEvent.BossBarOverlay overlay, boolean darkenScreen, boolean playMusic,
                            boolean createWorldFog) {
                events.put(id, new LerpingBossEvent(id, name, progress, color, overlay, darkenScreen, playMusic, createWorldFog));
            }

            @Override
            public void remove(UUID id) {
                events.remove(id);
            }

            @Override
            public void updateProgress(UUID id, float progress) {
                LerpingBossEvent event = events.get(id);
                if (event != null) event.setProgress(progress);
            }

            @Override
            public void updateName(UUID id, Component name) {
                LerpingBossEvent event = events.get(id);
                if (event != null) event.setName(name);
            }

            @Override
            public void updateProperties(UUID id, boolean darkenScreen, boolean playMusic, boolean createWorldFog) {
                LerpingBossEvent event = events.get(id);
                if (event != null) {
                    event.setDarkenScreen(darkenScreen);
                    event.setPlayBossMusic(playMusic);
                    event.setCreateWorldFog(createWorldFog);
                }
            }
        });
    }

    public void reset() {
        events.clear();
    }
}
