package com.pelmerio.mob_battle_plus.mixin;

import java.util.Set;

import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerPlayerConnection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Access to a tracked entity's viewers, and calls to drop a viewer and pair it again.
 */
@Mixin(ChunkMap.TrackedEntity.class)
public interface TrackedEntityInvoker {
    @Accessor("seenBy")
    Set<ServerPlayerConnection> mobBattlePlus$getSeenBy();

    @Invoker("removePlayer")
    void mobBattlePlus$removePlayer(ServerPlayer player);

    @Invoker("updatePlayer")
    void mobBattlePlus$updatePlayer(ServerPlayer player);
}
