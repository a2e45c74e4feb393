// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The players on the server, in joining order. */
public class PlayerList {
    private final MinecraftServer server;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /**
     * Stand-in signature: gives the player a connection, puts it into its level and posts
     * PlayerLoggedInEvent.
     */
    public void placeNewPlayer(ServerPlayer player) {
        if (players.containsKey(player.getUUID())) throw new IllegalStateException("Player " + player.getUUID() + " is already on the server");
        if (player.connection == null) new ServerGamePacketListenerImpl(server, player);
        players.put(player.getUUID(), player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Marks the player disconnected, posts PlayerLoggedOutEvent, then takes the player out of its level and the list. */
    public void remove(ServerPlayer player) {
        if (!players.containsKey(player.getUUID())) return;
        player.disconnect();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player.getUUID());
    }

    /**
     * The game's removeAll kicks each connection with a server-shutdown message, but this stub
     * calls remove on each player directly, so no message is sent.
     */
    public void removeAll() {
        for (ServerPlayer player : getPlayers()) remove(player);
    }

    /**
     * Returns an unmodifiable copy, unlike the game, which returns its live list, so callers here
     * may remove players while iterating.
     */
    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(new ArrayList<>(players.values())); }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) { return players.get(uuid); }

    public int getPlayerCount() { return players.size(); }

    public void broadcastSystemMessage(Component message, boolean overlay) { broadcastSystemMessage(message, p -> message, overlay); }

    public void broadcastSystemMessage(Component message, Function<ServerPlayer, Component> perPlayer, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer player : getPlayers()) {
            Component text = perPlayer.apply(player);
            if (text != null) player.sendSystemMessage(text, overlay);
        }
    }
}
