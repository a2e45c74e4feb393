// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.payload.AdvancedOpenScreenPayload;

/**
 * A player on the server. Chat and action-bar messages it is sent are kept (see {@link #getChatMessages()},
 * {@link #getActionBarMessages()}) so a test can read them.
 */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    @Nullable
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    private int containerCounter;
    private final List<Component> chatMessages = new ArrayList<>();
    private final List<Component> actionBarMessages = new ArrayList<>();
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation) {
        // The player list places the player afterwards; it starts at the origin.
        super(level, BlockPos.ZERO, 0.0F, gameProfile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public MinecraftServer getServer() { return server; }

    /** The player list calls this when the player leaves the server. */
    public void disconnect() { disconnected = true; }

    public boolean hasDisconnected() { return disconnected; }

    // ---- game mode ----
    public boolean setGameMode(GameType gameType) {
        if (!gameMode.changeGameModeForPlayer(gameType)) {
            return false;
        }
        getAbilities().instabuild = gameType == GameType.CREATIVE;
        getAbilities().invulnerable = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
        return true;
    }

    @Override
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    // ---- messages ----
    @Override
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        (overlay ? actionBarMessages : chatMessages).add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) { sendSystemMessage(message, overlay); }

    /** Stand-in: the chat messages this player was sent, oldest first. */
    public List<Component> getChatMessages() { return chatMessages; }

    /** Stand-in: the action-bar messages this player was sent, oldest first. */
    public List<Component> getActionBarMessages() { return actionBarMessages; }

    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    /** The stand-in's player is the host of a single-player world with cheats on: an operator. */
    @Override
    protected int getPermissionLevel() { return 4; }

    // ---- menus ----
    /** Each tick the open menu sends what changed to the client, before the validity check. */
    @Override
    public void tick() {
        containerMenu.broadcastChanges();
        super.tick();
    }

    public void nextContainerCounter() { containerCounter = containerCounter % 100 + 1; }

    /**
     * Makes the server menu, writes the extra data and sends it with the menu type and title to this
     * player's client, which builds its own copy of the menu from it and opens the screen.
     */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        extraDataWriter.accept(buffer);
        byte[] data = new byte[buffer.readableBytes()];
        buffer.readBytes(data);
        buffer.release();
        containerMenu = menu;
        PacketDistributor.sendToPlayer(this, new AdvancedOpenScreenPayload(containerCounter, menu.getType(), provider.getDisplayName(), data));
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        AbstractContainerMenu closing = containerMenu;
        if (closing != inventoryMenu) {
            closing.removed(this);
            NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, closing));
        }
        super.closeContainer();
    }
}
