/*
 * Turns an immobile mob into a respawn point for its team. captureNearbyEntities records each
 * same-team living entity in a vertical cylinder around the cube as a TrackedEntity: its type id,
 * a full NBT snapshot and its team name. On each server tick, tick() first updates the boss bar,
 * then keeps a 3x3 block of chunks loaded around the cube, then runs tickRespawns. tickRespawns
 * watches each unit by UUID, starts a countdown once the unit is gone, and rebuilds it from the
 * snapshot at a standable spot near the cube. The settings and tracked list are saved to and
 * restored from the entity NBT.
 */
package com.pelmerio.mob_battle_plus.common.tools.respawn_cube;

import com.pelmerio.mob_battle_plus.client.bossbar.CustomBossBarColor;
import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;
import com.pelmerio.mob_battle_plus.common.event.TeamBossBarEvents;
import com.pelmerio.mob_battle_plus.common.registry.ModChunkTickets;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

import org.jetbrains.annotations.Nullable;

/**
 * The in-world Respawn Cube mob.
 *
 * This class owns the basic block-like mob behavior: it is immobile, cannot be
 * leashed, and does not drop experience.
 * The cube captures nearby team-matched mobs, tracks them while they are
 * away, respawns them near the cube, applies optional health costs/delays, and
 * exposes the shared settings used by attached AI goals.
 */
public class RespawnCubeEntity extends Mob{
    /**
     * Used both as the starting value and as the fallback when the saved tag is missing. At the
     * standard 20 ticks per second, 600 ticks is 30 seconds.
     */
    public static final int DEFAULT_RESPAWN_DELAY_TICKS = 600;
    public static final boolean DEFAULT_ATTACK_ENEMY_CUBE = true;
    public static final boolean DEFAULT_CAN_BE_ATTACKED_BY_MOBS = true;
    public static final boolean DEFAULT_RANDOM_OFFENSE_TARGETS = true;
    public static final boolean DEFAULT_CAN_LEAVE_CONTROL_AREA = true;
    /**
     * A cost of zero makes applyRespawnHealthCost return before dealing any damage.
     */
    public static final float DEFAULT_RESPAWN_HEALTH_COST = 0.0F;

    // --------- 设置相关 ---------
    private static final String TAG_RESPAWN_DELAY = "RespawnDelay";
    /**
     * NBT keys for the settings. On load, each key is read only if it has the expected tag type;
     * otherwise the matching DEFAULT_ constant is used.
     */
    private static final String TAG_ATTACK_ENEMY_CUBE = "AttackEnemyCube";
    private static final String TAG_CAN_BE_ATTACKED_BY_MOBS = "CanBeAttackedByMobs";

    private static final String TAG_RANDOM_OFFENSE_TARGETS = "RandomOffenseTargets";
    private static final String TAG_CAN_LEAVE_CONTROL_AREA = "CanLeaveControlArea";
    private static final String TAG_RESPAWN_HEALTH_COST = "RespawnHealthCost";
    /**
    * delay in ticks before a lost tracked unit respawns
    * */
    private int respawnDelayTicks = DEFAULT_RESPAWN_DELAY_TICKS;
    /** whether units attack enemy cubes */
    private boolean attackEnemyCube = DEFAULT_ATTACK_ENEMY_CUBE;
    /** whether the cube itself can be targeted by hostile mobs */
    private boolean canBeAttackedByMobs = DEFAULT_CAN_BE_ATTACKED_BY_MOBS;
    /** whether offensive units pick random valid targets instead of nearest */
    private boolean randomOffenseTargets = DEFAULT_RANDOM_OFFENSE_TARGETS;
    /** whether units are allowed to chase targets outside the cube control area */
    private boolean canLeaveControlArea = DEFAULT_CAN_LEAVE_CONTROL_AREA;
    /** health deducted from the cube each time a tracked unit respawns */
    private float respawnHealthCost = DEFAULT_RESPAWN_HEALTH_COST;

    // --------- Tracking ---------
    private static final String TAG_TRACKED_ENTITIES = "TrackedEntities";
    /**
     * After any failed respawn attempt, the entry stays awaiting and waits this many ticks before
     * tickRespawns tries again.
     */
    private static final int FAILED_RESPAWN_RETRY_TICKS = 20;
    /**
     * Candidate spawn columns lie within this horizontal distance of the centre of the cube's
     * block.
     */
    private static final double RESPAWN_RADIUS = 4.0;
    /**
     * Number of random columns tried. Each column tests up to 11 heights, so one search makes at
     * most 264 position checks.
     */
    private static final int RESPAWN_POSITION_ATTEMPTS = 24;

    /**
     * One record per captured unit. While awaitingRespawn is false, the unit is being watched.
     * While it is true, respawnTicksRemaining counts down to a respawn attempt. capturedNbt is
     * taken once at capture and never rewritten, so every respawn restores the state the unit had
     * when it was captured.
     */
    protected static class TrackedEntity {
        /** Current UUID of the entity */
        private UUID currentUuid;
        /** 实体类型ID */
        private final ResourceLocation typeId;
        /** 保存的实体NBT数据 */
        private final CompoundTag capturedNbt;
        /** Team的名字（如果有） */
        @Nullable
        private final String teamName;
        /** 等待重生ticks */
        private int respawnTicksRemaining;
        /** 是否正在等待重生 */
        private boolean awaitingRespawn;
        /** Last loaded instance of the unit, kept only in memory to read its removal reason. */
        @Nullable
        private Entity lastSeenEntity;

        /**
         * Negative tick counts, for example from edited save data, are clamped to zero here.
         */
        private TrackedEntity(UUID currentUuid, ResourceLocation typeId, CompoundTag capturedNbt,
        @Nullable String teamName, int respawnTicksRemaining, boolean awaitingRespawn) {
            this.currentUuid = currentUuid;
            this.typeId = typeId;
            this.capturedNbt = capturedNbt;
            this.teamName = teamName;
            this.respawnTicksRemaining = Math.max(0, respawnTicksRemaining);
            this.awaitingRespawn = awaitingRespawn;

        }
    }

    /** 追踪的实体列表 */
    private final List<TrackedEntity> trackedEntities = new ArrayList<>();
    /**
     * Holds the colour last sent to TeamBossBarEvents. It starts as null, so the first
     * updateBossBarColor call always registers, and later calls only register when the team colour
     * changes.
     */
    @Nullable private CustomBossBarColor registeredBossBarColor;
    /** Center of the chunk area kept loaded while the cube is alive. */
    private ChunkPos forcedChunkCenter;

    // ======== Boss Bar ========
    private boolean showBossBar = true;
    /**
     * Players join this bar in startSeenByPlayer and leave it in stopSeenByPlayer. die and remove
     * clear all of them.
     */
    private final ServerBossEvent bossEvent;

    public RespawnCubeEntity(EntityType<? extends RespawnCubeEntity> type, Level level){
        super(type, level);
        // 不掉落经验
        this.xpReward = 0;
        // The bar takes the display name at construction. updateBossBar replaces it with the
        // team-coloured name on every server tick.
        this.bossEvent = createBossEvent(level);
    }

    /**
     * Only a server level registers the bar's id with TeamBossBarEvents. On the client the event
     * is built but not registered.
     */
    private ServerBossEvent createBossEvent(Level level) {
        ServerBossEvent bossEvent = new ServerBossEvent(this.getDisplayName(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);
        if (level instanceof ServerLevel serverLevel) {
            TeamBossBarEvents.allowBossBar(serverLevel, bossEvent.getId());
        }
        return bossEvent;
    }

    /**
     * 设置实体属性
     */
    public static AttributeSupplier.Builder createAttributes() {
        // Zero movement speed and follow range, together with the empty travel override, keep the
        // cube in place. Knockback resistance of 1.0 cancels knockback. The 300 max health is also
        // the denominator of the boss bar progress.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 300.0F)
                .add(Attributes.MOVEMENT_SPEED, 0.0F)
                .add(Attributes.FOLLOW_RANGE, 0.0F)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0F)
                .add(Attributes.ARMOR, 0.0F)
                .add(Attributes.ATTACK_DAMAGE, 0.0F);
    }

    // --------- AI ---------
    @Override
    protected void registerGoals() {
        //不添加AI目标
    }


    // --------- 移动 ---------
    /**
     * 禁用实体移动
     */
    @Override
    public void travel(Vec3 vec3) {
        // 不移动
    }

    /**
     * 不可被推动
     */
    @Override
    public boolean isPushable() {
        // This override and the empty doPush and pushEntities overrides keep the cube from moving
        // other entities or being moved by them.
        return false;
    }

    // --------- 交互相关 ---------
    /**
     * 禁用实体推动
     */
    @Override
    protected void doPush(Entity entity) {
    }

    /**
     * 不推动周围实体
     */
    @Override
    protected void pushEntities() {
    }

    /**
     * Like the next two overrides, this returns false so fluids, leads and falls have no effect on
     * the cube.
     */
    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        // Both this flag and the inherited checks must allow it before hostile mobs may treat the
        // cube as a target.
        return canBeAttackedByMobs && super.canBeSeenAsEnemy();
    }

    // --------- 生命周期 ---------

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // 不可被攻击时，只有特定伤害类型仍然生效
        if (!canBeAttackedByMobs && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)) {
            // With the flag off, every damage type except GENERIC_KILL is refused, including void
            // damage and the generic damage from applyRespawnHealthCost. applyCapturePointDamage
            // calls super.hurt directly and so is not stopped here.
            return false;
        }

        // 普通受击时在服务端播放受击音效
        if (!source.is(DamageTypes.FELL_OUT_OF_WORLD) 
            && !source.is(DamageTypes.GENERIC_KILL)
            && this.level() instanceof net.minecraft.server.level.ServerLevel sl) {
            // getHurtSound returns null, so the hurt sound is played manually here. It plays
            // before super.hurt decides whether the damage lands.
            sl.playSound(null, this.blockPosition(), SoundEvents.BLAZE_HURT, SoundSource.HOSTILE, 1.0F, 1.2F);
        }

        return super.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        // The yaw is forced to zero on every tick. The setYRot and setYHeadRot overrides also
        // force zero, and yBodyRot is a plain field, so it is assigned directly.
        float fixedYaw = 0.0F;
        this.setYRot(fixedYaw);  // 身体朝正南
        this.setYHeadRot(fixedYaw);    // 头颅同步朝向

        this.yBodyRot = fixedYaw;  // 身体朝向同步

        // All of the work below is server-only, and stops once the cube is removed, so a removal
        // during this tick does not force its chunks again. The inner check repeats this return and
        // is always true once past it.
        if (this.level().isClientSide || this.isRemoved()) return;
        // 1. Boss 血条与区块加载更新
        if (!this.level().isClientSide) {
            updateBossBar();
            // This is cheap while the cube stays in one chunk, because updateForcedChunks returns
            // as soon as the stored centre matches.
            updateForcedChunks();
        }
        // 2. 处理重生逻辑
        tickRespawns();
    }

    @Override
    public void die(DamageSource source) {
        // super.die runs first and triggers the entity's normal death handling. After that, every
        // viewer is dropped from the boss bar.
        super.die(source);
        this.bossEvent.removeAllPlayers();
        if (this.level().isClientSide) return;
        // A volume above 1 widens the distance at which the depletion sound can be heard.
        if (this.level() instanceof ServerLevel sl) {
            sl.playSound(
                    null,
                    this.blockPosition(),
                    SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(),
                    SoundSource.HOSTILE,
                    16.0F,
                    0.7F
            );
        }

        Component cubeName = getCubeDisplayName();
        // getEntity is the entity responsible for the damage, such as the owner of a projectile.
        // It is null for sources like void or a command kill, and then the message without a
        // killer is used.
        Entity killer = source.getEntity();
        Component broadcast;

        if (killer != null) {
            broadcast = Component.translatable(
                    "message.mob_battle_plus.respawn_cube.destroyed_by",
                    cubeName,
                    killer.getDisplayName()
            );
        } else {
            broadcast = Component.translatable(
                    "message.mob_battle_plus.respawn_cube.destroyed",
                    cubeName
            );
        }

        // Only players in the cube's own level receive the broadcast.
        for (Player player : this.level().players()) {
            player.sendSystemMessage(broadcast);
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Tickets are released only for destroying reasons such as being killed or discarded.
        // Unloading with the chunk or changing level keeps them registered.
        if (reason.shouldDestroy()) {
            releaseForcedChunks();
        }
        if (this.level() instanceof ServerLevel serverLevel) {
            // The colour registration is removed for every removal reason, unlike the chunk
            // release above.
            TeamBossBarEvents.unregisterCustomBossBarColor(serverLevel, this.bossEvent.getId());
        }
        this.bossEvent.removeAllPlayers();
        super.remove(reason);
    }

    /**
     * 不会因远离玩家而消失
     */
    @Override
    public boolean removeWhenFarAway(double distToEntity) {
        // Returning false keeps the cube from despawning when no player is near.
        return false;
    }

    // --------- 右键打开容器 ---------
    @Override
    protected net.minecraft.world.InteractionResult mobInteract(Player player, net.minecraft.world.InteractionHand hand) {
        // The client reports success right away and leaves opening the menu to the server.
        if (this.level().isClientSide) {
            return net.minecraft.world.InteractionResult.sidedSuccess(true);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // The extra-data writer puts the cube's network id into the menu-opening packet, next
            // to the menu provider built from this cube.
            serverPlayer.openMenu(
                    new net.minecraft.world.SimpleMenuProvider(
                            (id, inv, p) -> new com.pelmerio.mob_battle_plus.common.menu.RespawnCubeMenu(id, inv, this),
                            this.getDisplayName()
                    ),
                    buf -> buf.writeVarInt(this.getId())
            );
            return net.minecraft.world.InteractionResult.CONSUME;
        }
        return net.minecraft.world.InteractionResult.PASS;
    }

    /**
     * 捕获周围实体的注册逻辑
     */
    public int captureNearbyEntities() {
        // The method returns the number of entities newly captured by this call. On the client it
        // does nothing and returns 0.
        if (this.level().isClientSide) {
            return 0;
        }
        // A negative config value is clamped to zero. A zero radius then captures only entities at
        // exactly the cube's x and z.
        double captureRadius = Math.max(0.0D, ModCommonConfig.RESPAWN_CUBE_CONTROL_RADIUS.get());
        // The filter compares squared horizontal distance with this value. For example, with a
        // radius of 16 the limit is 256, so an entity 10 blocks east and 13 north (100 + 169 =
        // 269) is left out even though it is inside the search box.
        double radiusSqr = captureRadius * captureRadius;
        //1.构建覆盖整个世界高度的控制范围
        AABB searchBox = new AABB(
                this.getX() - captureRadius, this.level().getMinBuildHeight(), this.getZ() - captureRadius,
                this.getX() + captureRadius, this.level().getMaxBuildHeight(), this.getZ() + captureRadius
        );
        //2.在水平圆形范围内寻找可捕获的候选实体
        List<LivingEntity> nearby = this.level().getEntitiesOfClass(LivingEntity.class, searchBox,
            entity ->{
                double dx = entity.getX() - this.getX();
                double dz = entity.getZ() - this.getZ();
                return dx * dx + dz * dz <= radiusSqr && isBasicCaptureCandidate(entity);
            });

        //没有队伍时采用最近实体的队伍
        if (this.getTeam() == null) {
            // The candidate list is built before the cube joins a team, so it still includes
            // entities from every team.
            adoptNearestEntityTeam(nearby);
        }

        // When no team could be adopted, the method returns before the charge sound. Once a team
        // exists, the sound plays even if nothing was captured.
        if (this.getTeam() == null) {
            return 0;
        }

        int captured = 0;
        for (LivingEntity entity : nearby) {
            if (!canCaptureEntity(entity)) {
                continue;
            }

            if (captureEntity(entity)) {
                captured++;
            }
        }

        this.level().playSound(
                null,
                this.blockPosition(),
                SoundEvents.RESPAWN_ANCHOR_CHARGE,
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );

        return captured;
    }

    /**
     * Excludes the cube itself, dead entities, players, other cubes and entities in another level.
     * canCaptureEntity adds the team checks on top of these.
     */
    private boolean isBasicCaptureCandidate(LivingEntity entity) {
        if (entity == this) {
            return false;
        }

        if (!entity.isAlive()) {
            return false;
        }

        if (entity instanceof Player) {
            return false;
        }

        if (entity instanceof RespawnCubeEntity) {
            return false;
        }

        return entity.level() == this.level();
    }

    /**
     * Runs only while the cube has no team. It joins the team of the nearest candidate that has
     * one.
     */
    private void adoptNearestEntityTeam(List<LivingEntity> nearby) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        LivingEntity nearestOwnedEntity = null;
        double nearestDistanceSqr = Double.MAX_VALUE;

        for (LivingEntity entity : nearby) {
            if (entity.getTeam() == null) {
                continue;
            }

            // The candidates were filtered by horizontal distance, but the nearest one is chosen
            // by full 3D squared distance. Because the comparison is strict, the entity listed
            // first wins a tie.
            double distanceSqr = this.distanceToSqr(entity);
            if (distanceSqr < nearestDistanceSqr) {
                nearestOwnedEntity = entity;
                nearestDistanceSqr = distanceSqr;
            }
        }

        if (nearestOwnedEntity == null) {
            return;
        }

        // The team is looked up again by name on the server scoreboard, and the cube joins it
        // under its scoreboard name.
        PlayerTeam team = serverLevel.getScoreboard().getPlayerTeam(nearestOwnedEntity.getTeam().getName());
        if (team == null) {
            return;
        }

        serverLevel.getScoreboard().addPlayerToTeam(this.getScoreboardName(), team);
    }

    /**
     * Team equality is checked by reference. Entities that RespawnCubeAccess already links to a
     * cube, and UUIDs already in the list, are rejected, so calling capture again does not create
     * duplicate entries.
     */
    private boolean canCaptureEntity(LivingEntity entity) {
        if (!isBasicCaptureCandidate(entity)) {
            return false;
        }
        //只捕获同队伍的实体
        if (this.getTeam() == null || entity.getTeam() != this.getTeam()) {
            return false;
        }

        if (RespawnCubeAccess.hasRespawnCube(entity)) {
            return false;
        }

        return findTrackedByCurrentUuid(entity.getUUID()) == null;
    }

    /**
     * Returns false only when the type has no registry key. Otherwise it always adds one entry.
     */
    private boolean captureEntity(LivingEntity entity) {
        ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (typeId == null) {
            return false;
        }

        CompoundTag capturedNbt = new CompoundTag();
        // The snapshot covers the entity's whole saved state at this moment, including its health
        // and equipment. Its saved position is later replaced by moveTo during a respawn.
        entity.saveWithoutId(capturedNbt);

        String teamName = entity.getTeam() == null ? null : entity.getTeam().getName();
        TrackedEntity trackedEntity = new TrackedEntity(
                entity.getUUID(),
                typeId,
                capturedNbt,
                teamName,
                0,
                false
        );

        // The entry is recorded before the entity is linked to this cube and its enemy-cube link
        // and path state are reset.
        this.trackedEntities.add(trackedEntity);
        RespawnCubeAccess.setRespawnCube(entity, this);
        RespawnCubeAccess.clearEnemyRespawnCube(entity);
        RespawnCubeAccess.resetPathState(entity);

        //最后添加AI在捕获之后

        if (entity instanceof Mob mob) {
            RespawnCubeGoals.attach(mob);
        }

        return true;
    }

    @Nullable
    private TrackedEntity findTrackedByCurrentUuid(UUID uuid) {
        for (TrackedEntity trackedEntity : this.trackedEntities) {
            if (trackedEntity.currentUuid != null && trackedEntity.currentUuid.equals(uuid)) {
                return trackedEntity;
            }
        }

        return null;
    }
    /**
     * tickRespawn逻辑
     */
    private void tickRespawns() {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.trackedEntities.isEmpty()) {
            return;
        }

        for (TrackedEntity trackedEntity : this.trackedEntities) {
            // Blocked types are skipped completely. They are not watched, and any countdown
            // already running stays frozen until the config stops listing the type.
            if (isRespawnBlocked(trackedEntity.typeId)) {
                continue;
            }

            if (!trackedEntity.awaitingRespawn) {
                Entity currentEntity = serverLevel.getEntity(trackedEntity.currentUuid);
                if (currentEntity == null) {
                    // A unit that is not found is waited for while it was last seen unloaded with
                    // its chunk, or not seen since the cube loaded, since it may load later.
                    Entity lastSeen = trackedEntity.lastSeenEntity;
                    Entity.RemovalReason reason = lastSeen == null ? null : lastSeen.getRemovalReason();
                    if (reason == null || reason == Entity.RemovalReason.UNLOADED_TO_CHUNK) {
                        continue;
                    }
                } else {
                    trackedEntity.lastSeenEntity = currentEntity;
                }
                // A unit that is found counts as present only if it is alive, not removed, not
                // dying and has health above zero. Any other state starts the countdown.
                if (currentEntity instanceof LivingEntity livingEntity && livingEntity.isAlive()
                        && !livingEntity.isRemoved() && !livingEntity.isDeadOrDying()
                        && !(livingEntity.getHealth() <= 0.0F)) {
                    continue;
                }

                //实体已不在，开始倒计时
                beginRespawnCountdown(trackedEntity);
                continue;
            }
            //倒计时未结束
            if (trackedEntity.respawnTicksRemaining > 0) {
                trackedEntity.respawnTicksRemaining--;
                continue;
            }

            tryRespawnTrackedEntity(serverLevel, trackedEntity);
        }
    }

    /**
     * When the cube changes chunk, the old 3x3 area is released before the new one is forced.
     * Chunks in both areas are released and then forced again within the same call.
     */
    private void updateForcedChunks() {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        ChunkPos currentCenter = this.chunkPosition();
        if (this.forcedChunkCenter != null && this.forcedChunkCenter.equals(currentCenter)) {
            return;
        }

        if (this.forcedChunkCenter != null) {
            setCubeChunksForced(serverLevel, this.forcedChunkCenter, false);
        }

        setCubeChunksForced(serverLevel, currentCenter, true);
        this.forcedChunkCenter = currentCenter;
    }

    /**
     * Forces or releases the nine chunks from center-1 to center+1 on both axes, all under the
     * cube's UUID.
     */
    private void setCubeChunksForced(ServerLevel serverLevel, ChunkPos center, boolean forced) {
        for (int chunkX = -1; chunkX <= 1; chunkX++) {
            for (int chunkZ = -1; chunkZ <= 1; chunkZ++) {
                ModChunkTickets.CONTROLLER.forceChunk(
                        serverLevel,
                        this.getUUID(),
                        center.x + chunkX,
                        center.z + chunkZ,
                        forced,
                        true
                );
            }
        }
    }

    private void releaseForcedChunks() {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // If no centre was recorded, for example when the cube is removed before its first server
        // tick, the current chunk is used as the release centre.
        ChunkPos releaseCenter = this.forcedChunkCenter != null ? this.forcedChunkCenter : this.chunkPosition();
        setCubeChunksForced(serverLevel, releaseCenter, false);
        this.forcedChunkCenter = null;
    }

    /**
     * Returns early for entries already awaiting, so a running countdown is never restarted. The
     * delay is read at this moment, so later setter calls do not change countdowns already
     * running.
     */
    private void beginRespawnCountdown(TrackedEntity trackedEntity) {
        if (trackedEntity.awaitingRespawn) {
            return;
        }

        trackedEntity.awaitingRespawn = true;
        trackedEntity.respawnTicksRemaining = Math.max(0, this.respawnDelayTicks);
    }

    private void tryRespawnTrackedEntity(ServerLevel serverLevel, TrackedEntity trackedEntity) {
        // The registry lookup returns its default entry for an unknown id, not null, so the id is
        // checked first.
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(trackedEntity.typeId)) {
            // Every failure path leaves awaitingRespawn true and sets the retry count, so
            // tickRespawns tries again after FAILED_RESPAWN_RETRY_TICKS ticks.
            trackedEntity.respawnTicksRemaining = FAILED_RESPAWN_RETRY_TICKS;
            return;
        }
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.get(trackedEntity.typeId);

        // create can return null or a non-living entity. A non-null one is discarded before the
        // retry is scheduled.
        Entity rawEntity = entityType.create(serverLevel);
        if (!(rawEntity instanceof LivingEntity livingEntity)) {
            if (rawEntity != null) {
                rawEntity.discard();
            }

            trackedEntity.respawnTicksRemaining = FAILED_RESPAWN_RETRY_TICKS;
            return;
        }

        // The entity loads from a copy, so the stored snapshot and the new entity never share a
        // tag.
        livingEntity.load(trackedEntity.capturedNbt.copy());

        // The team is restored by name only if a team with that name still exists on the
        // scoreboard. Otherwise this step is skipped.
        if (trackedEntity.teamName != null) {
            PlayerTeam team = serverLevel.getScoreboard().getPlayerTeam(trackedEntity.teamName);
            if (team != null) {
                serverLevel.getScoreboard().addPlayerToTeam(livingEntity.getScoreboardName(), team);
            }
        }

        // The spawn spot is found before the entity joins the level. On failure, the entity is
        // discarded without ever having been added.
        Vec3 spawnPos = findSafePositionFor(serverLevel, livingEntity);
        if (spawnPos == null) {
            livingEntity.discard();
            trackedEntity.respawnTicksRemaining = FAILED_RESPAWN_RETRY_TICKS;
            return;
        }

        // The unit faces the cube's yaw, which is always 0, and keeps its saved pitch.
        livingEntity.moveTo(spawnPos.x, spawnPos.y, spawnPos.z, this.getYRot(), livingEntity.getXRot());
        RespawnCubeAccess.setRespawnCube(livingEntity, this);
        RespawnCubeAccess.clearEnemyRespawnCube(livingEntity);
        RespawnCubeAccess.resetPathState(livingEntity);

        // If the level does not accept the entity, the attempt is treated like any other failure.
        if (!serverLevel.addFreshEntity(livingEntity)) {
            livingEntity.discard();
            trackedEntity.respawnTicksRemaining = FAILED_RESPAWN_RETRY_TICKS;
            return;
        }

        serverLevel.playSound(
                null,
                livingEntity.blockPosition(),
                SoundEvents.ZOMBIE_VILLAGER_CURE,
                SoundSource.HOSTILE,
                0.6F,
                1.25F
        );

        // The entry starts watching the new instance on the next tick. The health cost is charged
        // only after a spawn succeeds.
        trackedEntity.currentUuid = livingEntity.getUUID();
        trackedEntity.lastSeenEntity = livingEntity;
        trackedEntity.awaitingRespawn = false;
        trackedEntity.respawnTicksRemaining = 0;
        applyRespawnHealthCost(serverLevel);
    }

    /**
     * The config list is parsed again for each entry on every tick. Entries that fail to parse
     * become null, and equals never matches them.
     */
    private boolean isRespawnBlocked(ResourceLocation typeId) {
        for (String configuredId : ModCommonConfig.RESPAWN_CUBE_NON_RESPAWNABLE_ENTITIES.get()) {
            ResourceLocation blockedId = ResourceLocation.tryParse(configuredId);
            if (typeId.equals(blockedId)) {
                return true;
            }
        }

        return false;
    }

    @Nullable
    public Vec3 findSafePositionFor(ServerLevel serverLevel, LivingEntity livingEntity) {
        BlockPos cubePos = this.blockPosition();

        for (int attempt = 0; attempt < RESPAWN_POSITION_ATTEMPTS; attempt++) {
            double angle = serverLevel.random.nextDouble() * Math.PI * 2.0D;
            double radius = Math.sqrt(serverLevel.random.nextDouble()) * RESPAWN_RADIUS;
            int x = Mth.floor(cubePos.getX() + 0.5D + Math.cos(angle) * radius);
            int z = Mth.floor(cubePos.getZ() + 0.5D + Math.sin(angle) * radius);

            // 在方块高度上下各 5 格内寻找可站立的位置
            for (int yOffset = 0; yOffset <= 5; yOffset++) {
                int downY = cubePos.getY() - yOffset;
                Vec3 safeDown = testSpawnPosition(serverLevel, livingEntity, x, downY, z);
                if (safeDown != null) {
                    return safeDown;
                }

                // At offset 0, the up and down heights are the same, so the second test is
                // skipped.
                if (yOffset == 0) {
                    continue;
                }

                int upY = cubePos.getY() + yOffset;
                Vec3 safeUp = testSpawnPosition(serverLevel, livingEntity, x, upY, z);
                if (safeUp != null) {
                    return safeUp;
                }
            }
        }

        return null;
    }

    @Nullable
    private Vec3 testSpawnPosition(ServerLevel serverLevel, LivingEntity livingEntity, int x, int y, int z) {
        BlockPos footPos = new BlockPos(x, y, z);
        BlockPos groundPos = footPos.below();
        BlockState groundState = serverLevel.getBlockState(groundPos);
        if (groundState.getCollisionShape(serverLevel, groundPos).isEmpty()) {
            return null;
        }

        double spawnX = x + 0.5D;
        double spawnY = y;
        double spawnZ = z + 0.5D;
        Vec3 originalPos = livingEntity.position();
        // The entity is moved only to measure its bounding box at the test spot, then put back. A
        // failed test leaves its position unchanged, and moveTo sets the final position.
        livingEntity.setPos(spawnX, spawnY, spawnZ);
        boolean canFit = serverLevel.noCollision(livingEntity, livingEntity.getBoundingBox());
        livingEntity.setPos(originalPos.x, originalPos.y, originalPos.z);
        if (!canFit) {
            return null;
        }

        return new Vec3(spawnX, spawnY, spawnZ);
    }

    /**
     * The cost goes through this class's hurt, so it plays the hurt sound and is refused while
     * canBeAttackedByMobs is false. When it is large enough it can kill the cube.
     */
    private void applyRespawnHealthCost(ServerLevel serverLevel) {
        if (this.respawnHealthCost <= 0.0F) {
            return;
        }

        this.hurt(serverLevel.damageSources().generic(), this.respawnHealthCost);
    }

    // --------- Getter / Setter ---------
    public int getRespawnDelayTicks() {
        return this.respawnDelayTicks;
    }

    /**
     * Negative values become 0. With 0, a lost unit is respawned on the tick after its loss is
     * seen.
     */
    public void setRespawnDelayTicks(int respawnDelayTicks) {
        this.respawnDelayTicks = Math.max(0, respawnDelayTicks);
    }

    public boolean shouldAttackEnemyCube() {
        return this.attackEnemyCube;
    }

    /**
     * Setting the current value changes nothing. A real change resets one dependent flag: turning
     * the option on restores randomOffenseTargets to its default, and turning it off restores
     * canLeaveControlArea.
     */
    public void setAttackEnemyCube(boolean attackEnemyCube) {
        if (this.attackEnemyCube == attackEnemyCube) {
            return;
        }

        this.attackEnemyCube = attackEnemyCube;

        if (attackEnemyCube) {
            this.randomOffenseTargets = DEFAULT_RANDOM_OFFENSE_TARGETS;
        } else {
            this.canLeaveControlArea = DEFAULT_CAN_LEAVE_CONTROL_AREA;
        }
    }

    public boolean canBeAttackedByMobs() {
        return this.canBeAttackedByMobs;
    }

    public void setCanBeAttackedByMobs(boolean canBeAttackedByMobs) {
        this.canBeAttackedByMobs = canBeAttackedByMobs;
    }

    public float getRespawnHealthCost() {
        return this.respawnHealthCost;
    }

    /**
     * Negative costs are stored as 0, which turns the cost off.
     */
    public void setRespawnHealthCost(float respawnHealthCost) {
        this.respawnHealthCost = Math.max(0.0F, respawnHealthCost);
    }

    /**
     * The count includes units awaiting respawn and units whose type is blocked.
     */
    public int getTrackedEntityCount() {
        return this.trackedEntities.size();
    }

    public boolean usesRandomOffenseTargets() {
        return this.randomOffenseTargets;
    }

    public void setRandomOffenseTargets(boolean randomOffenseTargets) {
        this.randomOffenseTargets = randomOffenseTargets;
    }

    public boolean canLeaveControlArea() {
        return this.canLeaveControlArea;
    }

    public void setCanLeaveControlArea(boolean canLeaveControlArea) {
        this.canLeaveControlArea = canLeaveControlArea;
    }

    /**
     * Calls super.hurt directly, skipping this class's immunity gate and hurt sound. Zero and
     * negative amounts are ignored.
     */
    public void applyCapturePointDamage(float amount) {
        if (amount <= 0.0F) {
            return;
        }

        super.hurt(this.level().damageSources().generic(), amount);
    }

    // --------- NBT ---------
    @Override
    public void addAdditionalSaveData(CompoundTag nbt){
        super.addAdditionalSaveData(nbt);
        //数值存储
        nbt.putInt(TAG_RESPAWN_DELAY, this.respawnDelayTicks);
        //存储是否攻击敌方方块
        nbt.putBoolean(TAG_ATTACK_ENEMY_CUBE, this.attackEnemyCube);
        //存储能否被攻击
        nbt.putBoolean(TAG_CAN_BE_ATTACKED_BY_MOBS, this.canBeAttackedByMobs);
        //存储重生生命消耗
        nbt.putFloat(TAG_RESPAWN_HEALTH_COST, this.respawnHealthCost);
        //存储随机攻击
        nbt.putBoolean(TAG_RANDOM_OFFENSE_TARGETS, this.randomOffenseTargets);
        //存储能否越出控制区域
        nbt.putBoolean(TAG_CAN_LEAVE_CONTROL_AREA, this.canLeaveControlArea);
        // Each entry stores its UUID, type, snapshot, countdown, awaiting flag and team.
        // lastSeenEntity is held only in memory and is not saved.
        ListTag trackedTag = new ListTag();
        //追踪实体存储
        for (TrackedEntity trackedEntity : this.trackedEntities) {
            CompoundTag tagEntry = new CompoundTag();
            if (trackedEntity.currentUuid != null) {
                // The UUID may be null here. On load, a missing UUID is replaced with a random one
                // that matches no entity, so that entry is loaded as awaiting respawn.
                tagEntry.putUUID("CurrentUUID", trackedEntity.currentUuid);
            }
            tagEntry.putString("Type", trackedEntity.typeId.toString());
            tagEntry.put("CapturedData", trackedEntity.capturedNbt.copy());
            tagEntry.putInt("RespawnTicksRemaining", trackedEntity.respawnTicksRemaining);
            tagEntry.putBoolean("AwaitingRespawn", trackedEntity.awaitingRespawn);
            if (trackedEntity.teamName != null) {
                tagEntry.putString("Team", trackedEntity.teamName);
            }

            trackedTag.add(tagEntry);
        }

        // Booleans are written as byte tags, which is what the reader checks for with TAG_BYTE.
        nbt.putBoolean("ShowBossBar", this.showBossBar);
        nbt.put(TAG_TRACKED_ENTITIES, trackedTag);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        //数值读取
        if (nbt.contains(TAG_RESPAWN_DELAY, Tag.TAG_INT)) {
            this.respawnDelayTicks = Math.max(0, nbt.getInt(TAG_RESPAWN_DELAY));
        } else {
            this.respawnDelayTicks = DEFAULT_RESPAWN_DELAY_TICKS;
        }

        if (nbt.contains(TAG_ATTACK_ENEMY_CUBE, Tag.TAG_BYTE)) {
            this.attackEnemyCube = nbt.getBoolean(TAG_ATTACK_ENEMY_CUBE);
        } else {
            this.attackEnemyCube = DEFAULT_ATTACK_ENEMY_CUBE;
        }

        if (nbt.contains(TAG_RANDOM_OFFENSE_TARGETS, Tag.TAG_BYTE)) {
            this.randomOffenseTargets = nbt.getBoolean(TAG_RANDOM_OFFENSE_TARGETS);
        } else {
            this.randomOffenseTargets = DEFAULT_RANDOM_OFFENSE_TARGETS;
        }

        if (nbt.contains(TAG_CAN_LEAVE_CONTROL_AREA, Tag.TAG_BYTE)) {
            this.canLeaveControlArea = nbt.getBoolean(TAG_CAN_LEAVE_CONTROL_AREA);
        } else {
            this.canLeaveControlArea = DEFAULT_CAN_LEAVE_CONTROL_AREA;
        }

        if (nbt.contains(TAG_CAN_BE_ATTACKED_BY_MOBS, Tag.TAG_BYTE)) {
            this.canBeAttackedByMobs = nbt.getBoolean(TAG_CAN_BE_ATTACKED_BY_MOBS);
        } else {
            this.canBeAttackedByMobs = DEFAULT_CAN_BE_ATTACKED_BY_MOBS;
        }

        if (nbt.contains(TAG_RESPAWN_HEALTH_COST, Tag.TAG_FLOAT)) {
            this.respawnHealthCost = Math.max(0.0F, nbt.getFloat(TAG_RESPAWN_HEALTH_COST));
        } else {
            this.respawnHealthCost = DEFAULT_RESPAWN_HEALTH_COST;
        }

        // The list is cleared first, so loading replaces the tracked units instead of adding to
        // them.
        this.trackedEntities.clear();
        if (!nbt.contains(TAG_TRACKED_ENTITIES, Tag.TAG_LIST)) {
            return;
        }

        ListTag trackedTag = nbt.getList(TAG_TRACKED_ENTITIES, Tag.TAG_COMPOUND);
        for (int index = 0; index < trackedTag.size(); index++) {
            CompoundTag tagEntry = trackedTag.getCompound(index);
            // Entries without a parsable Type string are dropped. A missing snapshot becomes an
            // empty tag.
            if (!tagEntry.contains("Type", Tag.TAG_STRING)) {
                continue;
            }

            ResourceLocation typeId = ResourceLocation.tryParse(tagEntry.getString("Type"));
            if (typeId == null) {
                continue;
            }

            CompoundTag capturedNbt = tagEntry.contains("CapturedData", Tag.TAG_COMPOUND)
                    ? tagEntry.getCompound("CapturedData").copy()
                    : new CompoundTag();

            UUID currentUuid = tagEntry.hasUUID("CurrentUUID")
                    ? tagEntry.getUUID("CurrentUUID")
                    : UUID.randomUUID();

            int respawnTicksRemaining = Math.max(0, tagEntry.getInt("RespawnTicksRemaining"));
            // Entries saved without a UUID are marked awaiting, so they count down instead of
            // waiting for an entity that can never be found.
            boolean awaitingRespawn = tagEntry.getBoolean("AwaitingRespawn") || !tagEntry.hasUUID("CurrentUUID");
            String teamName = tagEntry.contains("Team", Tag.TAG_STRING) ? tagEntry.getString("Team") : null;

            // Loaded entries start with lastSeenEntity null. A watched unit that is not found
            // therefore keeps being waited for until it loads.
            this.trackedEntities.add(new TrackedEntity(
                    currentUuid,
                    typeId,
                    capturedNbt,
                    teamName,
                    respawnTicksRemaining,
                    awaitingRespawn
            ));
        }

        // boss bar setting
        if(nbt.contains("ShowBossBar")) {
            // This is reached only when the tracked list tag exists; otherwise the earlier return
            // leaves showBossBar as it was. The bar itself picks up the value on the next
            // updateBossBar.
            this.showBossBar = nbt.getBoolean("ShowBossBar");
        }

    }

    //--------- Boss Bar ---------
    
    public Component getCubeDisplayName() {
        // Uses the custom name if one is set, otherwise the translated entity name. Without a
        // team, the name is returned uncoloured.
        MutableComponent baseName = this.hasCustomName() ? this.getCustomName().copy() : Component.translatable("entity.mob_battle_plus.respawn_cube");
        Team team = this.getTeam();
        if (team == null) {
            return baseName;
        }

        ChatFormatting color = team instanceof PlayerTeam playerTeam ? playerTeam.getColor() : ChatFormatting.WHITE;
        // Builds the name followed by " (team)", all in the team colour. For example, a team named
        // red with red formatting gives "Respawn Cube (red)" in red. A team that is not a
        // PlayerTeam is shown in white.
        return Component.empty().append(baseName.copy().withStyle(color)).append(Component.literal(" (").withStyle(color)).append(Component.literal(team.getName()).withStyle(color)).append(Component.literal(")").withStyle(color));
    }

    public boolean shouldShowBossBar() {
        return this.showBossBar;
    }

    public void setShowBossBar(boolean show) {
        // Visibility takes effect at once, and updateBossBar applies it again on every tick.
        this.showBossBar = show;
        this.bossEvent.setVisible(show);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The colour is registered before the player is added to the bar.
        this.updateBossBarColor();
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    private void updateBossBarColor() {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // A cube without a team gets white. Otherwise the colour is mapped from the team's chat
        // formatting.
        CustomBossBarColor desiredColor = this.getTeam() == null
                ? CustomBossBarColor.WHITE
                : CustomBossBarColor.fromFormatting(this.getTeam().getColor());
        if (desiredColor == this.registeredBossBarColor) {
            return;
        }

        this.registeredBossBarColor = desiredColor;
        TeamBossBarEvents.registerCustomBossBarColor(serverLevel, this.bossEvent.getId(), desiredColor);
    }

    /**
     * 更新Boss血条
     */
    private void updateBossBar() {
        this.updateBossBarColor();
        this.bossEvent.setName(this.getCubeDisplayName());
        // Progress is health divided by max health, for example 150 / 300 = 0.5. A max health of
        // zero gives 0 instead of dividing by zero.
        this.bossEvent.setProgress(this.getMaxHealth() > 0 ? this.getHealth() / this.getMaxHealth() : 0.0F);
        this.bossEvent.setVisible(this.showBossBar);
    }

    /**
     * 为等待重生的实体追加重生延迟
     * @param amount 需要添加的时间
     */
    public void addPendingRespawnDelay(int amount) {
        // Only entries already awaiting respawn are delayed. Units still being watched will start
        // from respawnDelayTicks later. Non-positive amounts do nothing.
        if (amount <= 0) return;
        for (TrackedEntity tracked : this.trackedEntities) {
            if (tracked.awaitingRespawn) {
                // 使用long防止溢出
                tracked.respawnTicksRemaining = (int) Math.min(Integer.MAX_VALUE, (long) tracked.respawnTicksRemaining + amount);
            }
        }
    }

    @Nullable
    protected SoundEvent getAmbientSound() {
        // The cube makes no ambient sound. Its hurt sound is played in hurt instead of through
        // getHurtSound.
        return null;
    }

    @Nullable
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return null;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        // Every caller, including inherited rotation code, ends up with a head yaw of 0. setYRot
        // below does the same for the body yaw.
        super.setYHeadRot(0.0F);
    }

    @Override
    public void setYRot(float yRot) {
        super.setYRot(0.0F);
    }
}
