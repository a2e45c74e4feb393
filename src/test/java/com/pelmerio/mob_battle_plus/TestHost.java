package com.pelmerio.mob_battle_plus;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Starts the mod on the stand-in host as the loader does, and a server for a test to act on. */
public final class TestHost {
    private TestHost() {}

    public static MinecraftServer startServer() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        server.startServer();
        return server;
    }

    public static ServerPlayer joinPlayer(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), ClientInformation.createDefault());
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Joins the one client to the server as the given player; returns the client's player. */
    public static LocalPlayer joinClient(MinecraftServer server, ServerPlayer player) {
        Minecraft.getInstance().joinSingleplayer(server, player);
        return Minecraft.getInstance().player;
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
        }
    }
}
