package com.pelmerio.mob_battle_plus.common.net;

import com.pelmerio.mob_battle_plus.client.ClientTimeFreezeState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-to-client copy of the timeFrozen game rule, sent when the time freezer toggles it and
 * when a player logs in.
 */
public record TimeFreezeStatePacket(boolean frozen) implements CustomPacketPayload {
    public static final Type<TimeFreezeStatePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "time_freeze_state"));

    public static final StreamCodec<FriendlyByteBuf, TimeFreezeStatePacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeBoolean(packet.frozen()),
            buf -> new TimeFreezeStatePacket(buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The flag only drives the time freezer's item model; the rule itself lives on the server.
        context.enqueueWork(() -> ClientTimeFreezeState.setFrozen(frozen));
    }
}
