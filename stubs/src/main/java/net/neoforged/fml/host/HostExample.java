// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.fml.host;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.network.StandInNetwork;

/**
 * The host's part, and no more: loads the mods as the loader would, starts a server with one level
 * and one player, runs a few ticks and prints what was registered.
 */
public final class HostExample {
    private HostExample() {}

    public static void main(String[] args) {
        for (ModContainer mod : ModLoader.load(Dist.CLIENT)) {
            String id = mod.getModId();
            System.out.println("Loaded mod " + id);
            for (ModConfig config : mod.getConfigs()) {
                int values = config.getSpec() instanceof ModConfigSpec spec ? spec.getValues().size() : 0;
                System.out.println("  config " + config.getType() + " (" + config.getFileName() + "): " + values + " values");
            }
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                long count = registry.keySet().stream().filter(key -> key.getNamespace().equals(id)).count();
                if (count > 0) {
                    System.out.println("  " + registry.key().location() + ": " + count + " entries");
                    for (ResourceLocation key : registry.keySet()) {
                        if (key.getNamespace().equals(id)) {
                            System.out.println("    " + key);
                        }
                    }
                }
            }
        }
        for (Event event : ModLoader.postedEvents()) {
            if (event instanceof RegisterTicketControllersEvent tickets) {
                for (TicketController controller : tickets.getControllers()) {
                    System.out.println("Chunk ticket controller " + controller.id());
                }
            }
        }

        System.out.println("Payloads: " + StandInNetwork.registeredIds().size());
        for (ResourceLocation payload : StandInNetwork.registeredIds()) {
            System.out.println("  " + payload);
        }

        // This MinecraftServer is built with no arguments, while the game's MinecraftServer is
        // abstract and runs only through its dedicated or integrated server subclasses.
        MinecraftServer server = new MinecraftServer();
        server.startServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"), ClientInformation.createDefault());
        server.getPlayerList().placeNewPlayer(player);
        Minecraft client = Minecraft.getInstance();
        client.joinSingleplayer(server, player);
        for (int tick = 0; tick < 20; tick++) {
            server.tickServer(() -> true);
            client.tick();
        }
        System.out.println("Game rules:");
        for (GameRules.Key<?> key : GameRules.keys()) {
            System.out.println("  " + key.getId() + " = " + server.getGameRules().getRule(cast(key)));
        }
        long screens = BuiltInRegistries.MENU.stream().filter(type -> MenuScreens.getScreenFactory(type).isPresent()).count();
        System.out.println("Client: " + screens + " menu screens bound; player " + client.player.getName().getString()
                + " in " + client.level.dimension().location());
        System.out.println("Server ran " + server.getTickCount() + " ticks with " + server.getPlayerCount() + " player(s) in "
                + server.overworld().dimension().location());
        server.stopServer();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static GameRules.Key cast(GameRules.Key<?> key) {
        return key;
    }
}
