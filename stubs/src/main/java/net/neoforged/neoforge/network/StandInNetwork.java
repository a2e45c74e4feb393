// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.StandInMenus;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.payload.AdvancedOpenScreenPayload;

/**
 * Stand-in plumbing, not a NeoForge class: the registered payloads and the one local connection.
 * The local client is Minecraft.getInstance().player and plays as the server player of the same UUID
 * on Minecraft's single-player server. A payload to that server player reaches the client's handler;
 * payloads to other players are only encoded, decoded and logged. Everything sent is logged in {@link #sent()}.
 */
public final class StandInNetwork {
    public record Sent(PacketFlow flow, @Nullable Player target, CustomPacketPayload payload) {
    }

    /**
     * The version is stored but never compared, unlike NeoForge, which checks payload versions
     * against the other side when the connection is set up.
     */
    private record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toServer, boolean toClient, String version) {
    }

    private static final int LOG_LIMIT = 1000;
    private static final Map<ResourceLocation, Registration<?>> REGISTERED = new LinkedHashMap<>();
    private static final List<Sent> SENT = new ArrayList<>();

    static {
        registerBuiltIn();
    }

    private StandInNetwork() {
    }

    /** NeoForge's own payloads, there before any mod registers. */
    private static void registerBuiltIn() {
        register(AdvancedOpenScreenPayload.TYPE, AdvancedOpenScreenPayload.STREAM_CODEC,
                (payload, context) -> StandInMenus.openOnClient(serverPlayer(), context.player(), payload.windowId(),
                        payload.menuType(), payload.name(), payload.additionalData()),
                false, true, "neoforge");
    }

    /** The local client: Minecraft.getInstance().player ... */
    @Nullable
    public static Player clientPlayer() {
        return Minecraft.getInstance().player;
    }

    /** ... playing as the player of the same UUID on Minecraft's single-player server. */
    @Nullable
    public static Player serverPlayer() {
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft.getSingleplayerServer();
        if (server == null || minecraft.player == null) {
            return null;
        }
        return server.getPlayerList().getPlayer(minecraft.player.getUUID());
    }

    public static List<Sent> sent() {
        return Collections.unmodifiableList(SENT);
    }

    public static void clearSent() {
        SENT.clear();
    }

    /** The ids of every registered payload, in registration order. */
    public static java.util.Set<ResourceLocation> registeredIds() {
        return java.util.Collections.unmodifiableSet(REGISTERED.keySet());
    }

    @Nullable
    static MinecraftServer server() {
        Player player = serverPlayer();
        return player == null ? null : player.getServer();
    }

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toServer, boolean toClient, String version) {
        if (REGISTERED.containsKey(type.id())) {
            throw new IllegalStateException("Duplicate payload type " + type.id());
        }
        REGISTERED.put(type.id(), new Registration<>(type, codec, handler, toServer, toClient, version));
    }

    static void sendToServer(CustomPacketPayload payload) {
        Registration<?> registration = registration(payload, true);
        log(new Sent(PacketFlow.SERVERBOUND, null, payload));
        Player sender = serverPlayer();
        CustomPacketPayload received = roundTrip(registration, payload, sender);
        if (sender == null) {
            throw new IllegalStateException("No server player connected to receive " + payload.type().id());
        }
        // The receiver's handler runs inside this call, before sendToServer returns, whereas
        // NeoForge sends the payload over the connection and handles it later on the receiving
        // side.
        handle(registration, received, sender, PacketFlow.SERVERBOUND);
    }

    static void sendToPlayer(ServerPlayer target, CustomPacketPayload payload) {
        Registration<?> registration = registration(payload, false);
        log(new Sent(PacketFlow.CLIENTBOUND, target, payload));
        CustomPacketPayload received = roundTrip(registration, payload, target);
        Player client = clientPlayer();
        if (client != null && target == serverPlayer()) {
            // As with the server path, the client handler runs at once, before sendToPlayer
            // returns, not later over a connection as in NeoForge.
            handle(registration, received, client, PacketFlow.CLIENTBOUND);
        }
    }

    private static Registration<?> registration(CustomPacketPayload payload, boolean toServer) {
        Registration<?> registration = REGISTERED.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        }
        if (toServer ? !registration.toServer() : !registration.toClient()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to the "
                    + (toServer ? "server" : "client"));
        }
        return registration;
    }

    private static void log(Sent sent) {
        if (SENT.size() >= LOG_LIMIT) {
            SENT.remove(0);
        }
        SENT.add(sent);
    }

    /** Encodes into a real buffer and decodes a new payload from it; every byte must be read back. */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T roundTrip(Registration<T> registration, CustomPacketPayload payload,
                                                               @Nullable Player side) {
        RegistryAccess registries = side != null ? side.registryAccess() : RegistryAccess.EMPTY;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + registration.type().id() + " left " + buffer.readableBytes()
                    + " bytes unread after decoding");
        }
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Registration<T> registration, CustomPacketPayload payload,
                                                               Player receiver, PacketFlow flow) {
        registration.handler().handle((T) payload, new Context(receiver, flow));
    }

    private record Context(Player player, PacketFlow flow) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
