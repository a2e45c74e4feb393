package com.pelmerio.mob_battle_plus;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Starts the mod on the stand-in host as the loader does, and a server for a test to act on; and the
 * small steps tests take in its world: teams, mobs, floors, using items, reading messages.
 */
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

    /** Puts the stack in the player's main hand, joins the client and gives the client's player a copy in its main hand. */
    public static LocalPlayer joinClientHolding(MinecraftServer server, ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        LocalPlayer client = joinClient(server, player);
        client.setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
        return client;
    }

    /** With @ExtendWith(TestHost.LeaveAfterEach.class), the client leaves the world after each test. */
    public static final class LeaveAfterEach implements AfterEachCallback {
        @Override
        public void afterEach(ExtensionContext context) {
            Minecraft.getInstance().disconnect();
        }
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
        }
    }

    /** The team of that name on the server's scoreboard, added if there is none yet. */
    public static PlayerTeam team(MinecraftServer server, String name) {
        PlayerTeam team = server.getScoreboard().getPlayerTeam(name);
        return team != null ? team : server.getScoreboard().addPlayerTeam(name);
    }

    /** Puts the entity on the team of that name, adding the team if there is none yet. */
    public static void joinTeam(Entity entity, String teamName) {
        entity.level().getScoreboard().addPlayerToTeam(entity.getScoreboardName(), team(entity.getServer(), teamName));
    }

    /** A mob at the middle of block (x, 64, z), facing south, added to the level and then put on the team. */
    public static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, int x, int z, String teamName) {
        T mob = type.create(level);
        mob.moveTo(x + 0.5, 64, z + 0.5, 0, 0);
        level.addFreshEntity(mob);
        joinTeam(mob, teamName);
        return mob;
    }

    /** A mob at (x + 0.5, 64, 0.5), put on the team (none if null) before it is added to the level. */
    public static Mob mob(ServerLevel level, EntityType<? extends Mob> type, double x, String team) {
        Mob mob = type.create(level);
        mob.moveTo(x + 0.5, 64.0, 0.5);
        if (team != null) {
            joinTeam(mob, team);
        }
        level.addFreshEntity(mob);
        return mob;
    }

    /** A zombie without AI at (3, 64, 0) in the overworld. */
    public static Zombie spawnZombie(MinecraftServer server) {
        Zombie zombie = EntityType.ZOMBIE.create(server.overworld());
        zombie.setNoAi(true);
        zombie.moveTo(3.0D, 64.0D, 0.0D);
        server.overworld().addFreshEntity(zombie);
        return zombie;
    }

    /** A stone floor at height y, from -radius to radius on x and z. */
    public static void floor(ServerLevel level, int y, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
            }
        }
    }

    /** A stone floor 81 x 81 at y 64 around the origin, with the player standing in its middle. */
    public static void standOnFloor(ServerPlayer player) {
        floor(player.serverLevel(), 64, 40);
        player.moveTo(0.5, 65, 0.5);
    }

    /** Uses the stack from the main hand on the top of the block at pos. */
    public static InteractionResult useOn(ServerPlayer player, ItemStack stack, BlockPos pos) {
        return player.gameMode.useItemOn(player, player.serverLevel(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Uses the stack on the top of a stone block at (0, 63, 0); the mobs that joined are added to spawned. */
    public static InteractionResult useOn(ServerPlayer player, ItemStack stack, List<Mob> spawned) {
        ServerLevel level = player.serverLevel();
        BlockPos ground = new BlockPos(0, 63, 0);
        level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        Set<Entity> before = new HashSet<>();
        level.getAllEntities().forEach(before::add);
        InteractionResult result = useOn(player, stack, ground);
        level.getAllEntities().forEach(entity -> {
            if (!before.contains(entity) && entity instanceof Mob mob) {
                spawned.add(mob);
            }
        });
        return result;
    }

    /** The translation key of a message or label, or its plain text when it is not translated. */
    public static String key(Component component) {
        return component.getContents() instanceof TranslatableContents t ? t.getKey() : component.getString();
    }

    public static <T> T last(List<T> list) {
        assertFalse(list.isEmpty());
        return list.get(list.size() - 1);
    }
}
