// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/**
 * A level: blocks in a plain map (missing means air), block entities by position, entities by id.
 * Every chunk counts as loaded; there is no lighting and nothing on disk.
 */
public abstract class Level extends AttachmentHolder implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    protected long dayTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final Scoreboard scoreboard = new Scoreboard();
    /**
     * Each level here owns its own GameRules, unlike the game, where every dimension reads one set
     * from the server's world data, so a rule changed in one level here leaves the others
     * unchanged.
     */
    private final GameRules gameRules = new GameRules();
    private final TickRateManager tickRateManager = new TickRateManager();
    @Nullable
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> dimensionKey(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
                ResourceLocation.withDefaultNamespace(name));
    }

    // ---- identity and settings ----

    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    @Nullable
    public MinecraftServer getServer() { return null; }

    public RandomSource getRandom() { return random; }

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public Scoreboard getScoreboard() { return scoreboard; }

    public GameRules getGameRules() { return gameRules; }

    public TickRateManager tickRateManager() { return tickRateManager; }

    /**
     * Always the empty registries in this stub, unlike the game, which gives the server's loaded
     * registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    /**
     * Fixed at NORMAL in this stub, unlike the game, which reads the world's difficulty setting.
     */
    public Difficulty getDifficulty() { return Difficulty.NORMAL; }

    /**
     * Inhabited time and moon brightness are always zero here, unlike the game, which reads the
     * chunk's inhabited time and the moon phase when the chunk is loaded.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, 0.0F);
    }

    @Override
    public void close() { }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Gives plain air outside the build height in this stub, unlike the game, which gives void
        // air there.
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /**
     * Stores the state, tells the old one it was removed and the new one it was placed, and makes,
     * keeps or drops the block entity to match.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Of the flags, only 2 and 64 are read here and recursionLeft is ignored, unlike the game,
        // which also notifies neighbours under flag 1 and updates neighbour shapes; neither
        // happens in this stub.
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        long column = ChunkPos.asLong(pos.getX(), pos.getZ());
        if (state.isAir()) {
            blocks.remove(pos);
            TreeMap<Integer, BlockState> col = columns.get(column);
            if (col != null) {
                col.remove(pos.getY());
                if (col.isEmpty()) columns.remove(column);
            }
        } else {
            blocks.put(pos, state);
            columns.computeIfAbsent(column, k -> new TreeMap<>()).put(pos.getY(), state);
        }
        if (!isClientSide) old.onRemove(this, pos, state, (flags & 64) != 0);
        if (state.hasBlockEntity()) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing != null && existing.getType().isValid(state)) {
                existing.setBlockState(state);
            } else if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            }
        } else if (blockEntities.containsKey(pos) && !old.is(state.getBlock())) {
            removeBlockEntity(pos);
        }
        if (!isClientSide) state.onPlace(this, pos, old, (flags & 64) != 0);
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Any fluid at the position is left behind as water here, unlike the game, which places
        // that fluid's own block, so lava stays lava.
        return setBlock(pos, getFluidState(pos).isEmpty() ? Blocks.AIR.defaultBlockState() : Blocks.WATER.defaultBlockState(),
                3 | (isMoving ? 64 : 0));
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity previous = blockEntities.put(pos, blockEntity);
        if (previous != null && previous != blockEntity) previous.setRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public List<BlockEntity> getBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    /**
     * Does nothing in this stub, unlike the game, which marks the chunk at that position as
     * needing to be saved.
     */
    public void blockEntityChanged(BlockPos pos) { }

    /** Runs the ticker of every block entity whose block has one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : getBlockEntities()) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            BlockEntityTicker ticker = state.getTicker(this, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    /** ServerLevel sends the block entity's update to its players; here nothing is sent. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }

    public int getHeight(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> col = columns.get(ChunkPos.asLong(x, z));
        if (col != null) {
            for (Map.Entry<Integer, BlockState> e : col.descendingMap().entrySet()) {
                if (type.isOpaque().test(e.getValue())) return e.getKey() + 1;
            }
        }
        return getMinBuildHeight();
    }

    public boolean isPositionEntityTicking(BlockPos pos) { return true; }

    /** The first block the segment hits, walking through the blocks it passes in order. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < 1.0E-14) {
            return BlockHitResult.miss(to, Direction.getNearest(delta.x, delta.y, delta.z), BlockPos.containing(to));
        }
        // Samples the segment eight times per block of length (a 2.5-block segment gives 20
        // steps), unlike the game, which steps exactly through each block the segment crosses and
        // also tests fluids.
        int steps = Math.max(1, Mth.ceil(delta.length() * 8.0));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.containing(from.add(delta.scale((double) i / steps)));
            if (pos.equals(last)) continue;
            last = pos;
            // Check this block and its neighbours, since a sample step can cut a corner.
            BlockHitResult best = null;
            double bestSqr = Double.MAX_VALUE;
            for (BlockPos p : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
                BlockState state = getBlockState(p);
                VoxelShape shape = context.getBlockShape(state, this, p);
                for (AABB box : shape.toAabbs()) {
                    Optional<Vec3> hit = box.move(p).clip(from, to);
                    if (hit.isPresent() && hit.get().distanceToSqr(from) < bestSqr) {
                        bestSqr = hit.get().distanceToSqr(from);
                        best = new BlockHitResult(hit.get(), faceHit(box.move(p), hit.get(), delta), p, box.move(p).contains(from));
                    }
                }
            }
            if (best != null && bestSqr <= from.distanceToSqr(pos.getCenter()) + 3.0) return best;
        }
        return BlockHitResult.miss(to, Direction.getNearest(delta.x, delta.y, delta.z).getOpposite(), BlockPos.containing(to));
    }

    private static Direction faceHit(AABB box, Vec3 hit, Vec3 delta) {
        double eps = 1.0E-7;
        if (Math.abs(hit.x - box.minX) < eps && delta.x > 0) return Direction.WEST;
        if (Math.abs(hit.x - box.maxX) < eps && delta.x < 0) return Direction.EAST;
        if (Math.abs(hit.y - box.minY) < eps && delta.y > 0) return Direction.DOWN;
        if (Math.abs(hit.y - box.maxY) < eps && delta.y < 0) return Direction.UP;
        if (Math.abs(hit.z - box.minZ) < eps && delta.z > 0) return Direction.NORTH;
        return Direction.SOUTH;
    }

    public boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }

    /**
     * Only block collision shapes are tested here, unlike the game, whose check also counts
     * entities with hard collision boxes and the world border.
     */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        CollisionContext context = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        BlockPos min = BlockPos.containing(box.minX, box.minY, box.minZ);
        BlockPos max = BlockPos.containing(box.maxX, box.maxY, box.maxZ);
        for (BlockPos p : BlockPos.betweenClosed(min, max)) {
            BlockState state = getBlockState(p);
            if (state.isAir()) continue;
            for (AABB part : state.getCollisionShape(this, p, context).toAabbs()) {
                if (part.move(p).intersects(box)) return false;
            }
        }
        return true;
    }

    // ---- entities ----

    /** Puts the entity into this level's lists and has its removal come back here. */
    protected void addEntityToLevel(Entity entity) {
        entitiesById.put(entity.getId(), entity);
        entitiesByUuid.put(entity.getUUID(), entity);
        entity.setLevelCallback(new EntityInLevelCallback() {
            @Override
            public void onMove() { }

            @Override
            public void onRemove(Entity.RemovalReason reason) { removeEntityFromLevel(entity, reason); }
        });
    }

    /** Takes the entity out of the lists; returns false if it was not in them. */
    protected boolean removeEntityFromLevel(Entity entity, Entity.RemovalReason reason) {
        if (entitiesById.get(entity.getId()) != entity) return false;
        entitiesById.remove(entity.getId());
        entitiesByUuid.remove(entity.getUUID(), entity);
        entity.setLevelCallback(EntityInLevelCallback.NULL);
        onEntityRemoved(entity, reason);
        return true;
    }

    /** Hook for subclasses: an entity has just left this level. */
    protected void onEntityRemoved(Entity entity, Entity.RemovalReason reason) { }

    protected boolean containsEntity(Entity entity) { return entitiesById.get(entity.getId()) == entity; }

    @Nullable
    public Entity getEntity(int id) {
        Entity e = entitiesById.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    @Nullable
    protected Entity getEntityByUuid(UUID uuid) {
        Entity e = entitiesByUuid.get(uuid);
        return e == null || e.isRemoved() ? null : e;
    }

    /** A copy of every entity in the level that is not removed, in the order they joined. */
    public List<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) if (!e.isRemoved()) out.add(e);
        return out;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e != except && e.getBoundingBox().intersects(area) && filter.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            T cast = test.tryCast(e);
            if (cast != null && e.getBoundingBox().intersects(area) && filter.test(cast)) out.add(cast);
        }
        return out;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public boolean addFreshEntity(Entity entity) { return false; }

    // ---- sounds ----

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSeededSound(player, x, y, z, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, volume, pitch, random.nextLong());
    }

    /** The server hands sounds to the players near them; the stand-in level plays nothing itself. */
    public void playSeededSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source,
            float volume, float pitch, long seed) { }
}
