// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;

/** A boss bar the server shows to chosen players; each change is sent to them as it happens. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    /**
     * Colour and overlay setters are not overridden in this stub, so their changes reach no
     * player, unlike the game, which sends a style update for each.
     */
    @Override
    public void setProgress(float progress) {
        if (progress != this.progress) {
            super.setProgress(progress);
            broadcast(ClientboundBossEventPacket::createUpdateProgressPacket);
        }
    }

    @Override
    public BossEvent setDarkenScreen(boolean v) {
        if (v != darkenScreen) {
            super.setDarkenScreen(v);
            broadcast(ClientboundBossEventPacket::createUpdatePropertiesPacket);
        }
        return this;
    }

    @Override
    public BossEvent setPlayBossMusic(boolean v) {
        if (v != playBossMusic) {
            super.setPlayBossMusic(v);
            broadcast(ClientboundBossEventPacket::createUpdatePropertiesPacket);
        }
        return this;
    }

    @Override
    public BossEvent setCreateWorldFog(boolean v) {
        if (v != createWorldFog) {
            super.setCreateWorldFog(v);
            broadcast(ClientboundBossEventPacket::createUpdatePropertiesPacket);
        }
        return this;
    }

    @Override
    public void setName(Component name) {
        if (!java.util.Objects.equals(name, this.name)) {
            super.setName(name);
            broadcast(ClientboundBossEventPacket::createUpdateNamePacket);
        }
    }

    private void broadcast(Function<BossEvent, ClientboundBossEventPacket> factory) {
        if (!visible) return;
        ClientboundBossEventPacket packet = factory.apply(this);
        for (ServerPlayer player : List.copyOf(players)) player.connection.send(packet);
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player) && visible) player.connection.send(ClientboundBossEventPacket.createAddPacket(this));
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player) && visible) player.connection.send(ClientboundBossEventPacket.createRemovePacket(getId()));
    }

    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }

    public void removeAllPlayers() {
        for (ServerPlayer player : List.copyOf(players)) removePlayer(player);
    }

    public void setVisible(boolean visible) {
        if (visible == this.visible) return;
        this.visible = visible;
        for (ServerPlayer player : players) {
            player.connection.send(visible ? ClientboundBossEventPacket.createAddPacket(this) : ClientboundBossEventPacket.createRemovePacket(getId()));
        }
    }
}
