package com.pelmerio.mob_battle_plus.common.net;

import com.pelmerio.mob_battle_plus.common.tools.stats_view.BattleStatsSavedData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server request for a fresh team list, sent by the statistics screen while it shows
 * the team page. It carries no fields; the reply is a SyncTeamStatsPacket.
 */
public record RequestTeamStatsPacket() implements CustomPacketPayload {
    public static final Type<RequestTeamStatsPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "request_team_stats"));

    /**
     * Nothing is written; decoding just makes a new empty request.
     */
    public static final StreamCodec<FriendlyByteBuf, RequestTeamStatsPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {},
            buf -> new RequestTeamStatsPacket()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RequestTeamStatsPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            if (player == null) return;
            BattleStatsSavedData data = BattleStatsSavedData.get(player.server);
            // Pruned the same way as when the item opens the menu, so a team deleted while the
            // screen is open drops out at the next refresh.
            data.cleanupMissingTeams(player.server);
            PacketDistributor.sendToPlayer(player, new SyncTeamStatsPacket(data.buildTeamViews(player.server)));
        });
    }
}
