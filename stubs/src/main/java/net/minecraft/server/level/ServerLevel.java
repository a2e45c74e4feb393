// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * The server's level. tick() advances time, ticks every entity not frozen by the tick rate manager
 * (posting EntityTickEvent.Pre/Post around each; players are ticked by the server after the levels)
 * and runs the block entity tickers.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, new DimensionDataStorage(server.registryAccess()));
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public DimensionDataStorage getDataStorage() { return chunkSource.getDataStorage(); }

    @Override
    public ServerScoreboard getScoreboard() { return server.getScoreboard(); }

    @Override
    public GameRules getGameRules() { return server.getGameRules(); }

    @Override
    public TickRateManager tickRateManager() { return server.tickRateManager(); }

    @Override
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    public Difficulty getDifficulty() { return server.getDifficulty(); }

    /** One level tick; LevelTickEvent.Pre/Post are posted around it by the server. */
    public void tick(BooleanSupplier hasTimeLeft) {
        TickRateManager rates = tickRateManager();
        boolean runsNormally = rates.runsNormally();
        if (runsNormally) {
            gameTime++;
            dayTime++;
        }
        chunkSource.tick(hasTimeLeft, runsNormally);
        for (Entity entity : allEntities()) {
            if (entity.isRemoved() || rates.isEntityFrozen(entity)) continue;
            tickNonPassenger(entity);
        }
        if (runsNormally) tickBlockEntities();
    }

    private void tickNonPassenger(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) return;
        // Players are ticked with their connection (MinecraftServer.tickServer), between the PlayerTickEvents.
        if (!(entity instanceof ServerPlayer)) entity.tick();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }

    // ---- entities ----

    /** Adds a new entity unless it is removed, already here, or EntityJoinLevelEvent is cancelled. */
    @Override
    public boolean addFreshEntity(Entity entity) { return addEntity(entity); }

    public void addNewPlayer(ServerPlayer player) { addEntity(player); }

    private boolean addEntity(Entity entity) {
        if (entity.isRemoved() || containsEntity(entity) || getEntity(entity.getUUID()) != null) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        addEntityToLevel(entity);
        chunkSource.chunkMap.addEntity(entity);
        return true;
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { player.remove(reason); }

    @Override
    protected void onEntityRemoved(Entity entity, Entity.RemovalReason reason) {
        chunkSource.chunkMap.removeEntity(entity);
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    @Nullable
    public Entity getEntity(UUID uuid) { return getEntityByUuid(uuid); }

    /** Every entity in the level (removed ones left out), as a fresh list. */
    public Iterable<Entity> getAllEntities() { return allEntities(); }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    // ---- blocks and sounds seen by players ----

    /** Sends the block entity's update packet, if it has one, to the players in this level. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        Packet<?> packet = be == null ? null : be.getUpdatePacket();
        if (packet != null) {
            for (ServerPlayer player : players()) player.connection.send(packet);
        }
    }

    /** Posts PlayLevelSoundEvent.AtPosition; unless cancelled, sends the sound to players in hearing range. */
    @Override
    public void playSeededSound(@Nullable Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source,
            float volume, float pitch, long seed) {
        PlayLevelSoundEvent.AtPosition event = NeoForge.EVENT_BUS.post(
                new PlayLevelSoundEvent.AtPosition(this, new Vec3(x, y, z), sound, source, volume, pitch));
        if (event.isCanceled() || event.getSound() == null) return;
        broadcastSound(except, x, y, z, event.getSound(), event.getSource(), event.getNewVolume(), event.getNewPitch(), seed);
    }

    private void broadcastSound(@Nullable Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source,
            float volume, float pitch, long seed) {
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (ServerPlayer player : players()) {
            if (player == except || player.distanceToSqr(x, y, z) >= range * range) continue;
            player.connection.send(new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch, seed));
        }
    }

    @Override
    public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
