package com.pelmerio.mob_battle_plus.common.tools.stats_view;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Network form of one team row. color is an RGB value such as 0xFFFFFF. read must consume fields
 * in exactly the order write emits them.
 */
public record TeamStatsView(String teamName, int color, int aliveMembers, int maxMembers, int kills) {
    public static TeamStatsView read(FriendlyByteBuf buffer) {
        return new TeamStatsView(
                buffer.readUtf(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt()
        );
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(teamName);
        buffer.writeInt(color);
        buffer.writeInt(aliveMembers);
        buffer.writeInt(maxMembers);
        buffer.writeInt(kills);
    }
}
