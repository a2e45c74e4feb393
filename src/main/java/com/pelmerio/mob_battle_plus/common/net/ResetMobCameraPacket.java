package com.pelmerio.mob_battle_plus.common.net;

import com.pelmerio.mob_battle_plus.common.tools.mob_camera.MobCameraServerController;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server notice that the player left the mob camera on their side. It carries no
 * fields; the server releases the camera's chunk tickets and state.
 */
public record ResetMobCameraPacket() implements CustomPacketPayload {
    public static final Type<ResetMobCameraPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "reset_mob_camera"));

    /**
     * Nothing is written; decoding just makes a new empty notice.
     */
    public static final StreamCodec<FriendlyByteBuf, ResetMobCameraPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {},
            buf -> new ResetMobCameraPacket()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ResetMobCameraPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            if (player == null) return;
            // Does nothing when the server has no camera for this player. Otherwise the server
            // also answers with SyncMobCameraPacket.reset(), which the client has already applied.
            MobCameraServerController.reset(player);
        });
    }
}
