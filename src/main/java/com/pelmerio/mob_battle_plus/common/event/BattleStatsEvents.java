/*
 * Keeps per-mob battle statistics on the server by watching mobs that join each level, scanning
 * them a batch at a time on level ticks, and crediting damage and kills to mobs or their owners in
 * BattleStatsSavedData. A joining mob is queued in a per-dimension set and scan list. Each tick
 * resumes a round-robin scan that registers mobs on eligible teams as alive and marks vanished
 * ones dead with an expiry time. Damage and death events record damage taken, damage dealt and
 * kills, crediting an owner UUID from BattleStatsMinionTracker when one is known. All state lives
 * in static maps, so every listener instance shares it.
 */
package com.pelmerio.mob_battle_plus.common.event;

import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;
import com.pelmerio.mob_battle_plus.common.tools.respawn_cube.RespawnCubeEntity;
import com.pelmerio.mob_battle_plus.common.tools.stats_view.BattleStatsMinionTracker;
import com.pelmerio.mob_battle_plus.common.tools.stats_view.BattleStatsSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.bus.api.SubscribeEvent;

public class BattleStatsEvents {
    /**
     * Upper bound on mobs examined per level per tick.
     */
    private static final int ENTITY_PROCESS_BATCH = 80;
    /**
     * Game ticks between rebuilds of a scan list from its tracked set; between rebuilds, new joins
     * are appended directly.
     */
    private static final int LIST_REBUILD_INTERVAL = 100;
    /**
     * Expired dead entries are purged when overworld game time is a multiple of this.
     */
    private static final int CLEANUP_INTERVAL = 20;
    /**
     * Mobs younger than this many ticks (5 seconds at 20 ticks per second) are neither registered
     * nor credited with their own damage.
     */
    private static final int MIN_TRACKING_AGE_TICKS = 100;
    /**
     * Per-dimension UUIDs of mobs seen joining; an entry leaves only when a scan finds its mob
     * gone or dead.
     */
    private static final Map<ResourceKey<Level>, Set<UUID>> TRACKED_ENTITIES = new ConcurrentHashMap<>();
    private static final Map<ResourceKey<Level>, ScanState> SCAN_STATES = new ConcurrentHashMap<>();
    /**
     * Mobs currently registered as alive in saved data; being present here decides whether a death
     * or team change must also update saved data.
     */
    private static final Map<UUID, RuntimeMobSnapshot> ACTIVE_TRACKED_MOBS = new ConcurrentHashMap<>();
    /**
     * Lower-cased copy of the hidden type list, rebuilt only when the configured list stops
     * equalling lastHiddenStatsEntityTypes.
     */
    private static Set<String> hiddenStatsEntityTypeCache = Set.of();
    private static List<? extends String> lastHiddenStatsEntityTypes = List.of();

    /**
     * Clears the saved team and forgets its live mobs. Those still alive are registered afresh by
     * the next scan.
     */
    public static void clearTeamStats(MinecraftServer server, String teamName) {
        BattleStatsSavedData.get(server).clearTeam(teamName);

        // Matching is by the team name captured at registration; these mobs are dropped without a
        // dead entry, so a later scan can register survivors again.
        ArrayList<UUID> toRemove = new ArrayList<>();
        for (Map.Entry<UUID, RuntimeMobSnapshot> entry : ACTIVE_TRACKED_MOBS.entrySet()) {
            if (entry.getValue().teamName.equals(teamName)) {
                toRemove.add(entry.getKey());
            }
        }

        for (UUID entityId : toRemove) {
            ACTIVE_TRACKED_MOBS.remove(entityId);
        }
    }

    /**
     * Advances this dimension's cursor by up to ENTITY_PROCESS_BATCH entries; the index persists
     * between ticks so successive calls walk the whole list.
     */
    private static void processTrackedEntities(ServerLevel level) {
        ResourceKey<Level> dimension = level.dimension();
        Set<UUID> tracked = TRACKED_ENTITIES.computeIfAbsent(dimension, ignored -> ConcurrentHashMap.newKeySet());
        ScanState scanState = SCAN_STATES.computeIfAbsent(dimension, ignored -> new ScanState());

        // Rebuilt, for example, at game time 1100 if the last rebuild was at 1000, or whenever the
        // list is empty so freshly tracked mobs are picked up at once.
        if (level.getGameTime() - scanState.lastRebuildGameTime >= LIST_REBUILD_INTERVAL || scanState.entities.isEmpty()) {
            scanState.rebuild(tracked, level.getGameTime());
        }

        if (scanState.entities.isEmpty()) {
            return;
        }

        int processed = 0;
        // With 30 entries each is visited once per tick; with 200 entries, 80 are visited per tick
        // and a full pass takes three ticks.
        int maxToProcess = Math.min(ENTITY_PROCESS_BATCH, scanState.entities.size());
        while (processed < maxToProcess && !scanState.entities.isEmpty()) {
            // Wraps the cursor to the start; the list is cleared and refilled only by rebuild,
            // which also resets the index.
            if (scanState.index >= scanState.entities.size()) {
                scanState.index = 0;
            }

            UUID entityId = scanState.entities.get(scanState.index);
            scanState.index++;
            processed++;

            Entity entity = level.getEntity(entityId);
            // The UUID leaves the tracked set, but it stays in the scan list until the next
            // rebuild, so it may be seen again and removed harmlessly.
            if (!(entity instanceof Mob mob) || mob.isRemoved() || !mob.isAlive()) {
                tracked.remove(entityId);
                markTrackedMobMissingOrDead(level, entityId);
                continue;
            }

            // Young mobs stay queued and are re-examined on a later pass.
            if (!isOldEnoughToTrack(mob)) {
                continue;
            }

            ensureTracked(level, mob);
        }
    }

    private static boolean isOldEnoughToTrack(Mob mob) {
        return mob.tickCount >= MIN_TRACKING_AGE_TICKS;
    }

    /**
     * Non-finite and non-positive amounts become 0, and large hits are capped, so 2500 records as
     * 1000.
     */
    private static float sanitizeDamage(float amount) {
        if (!Float.isFinite(amount)) {
            return 0.0F;
        }
        if (amount <= 0.0F) {
            return 0.0F;
        }
        return Math.min(amount, 1000.0F);
    }

    /**
     * Minions are purged from stats entirely, respawn cubes and mobs with an unresolved owner are
     * left untouched, and mobs without a player team or on a filtered team are unregistered. Only
     * eligible mobs are saved as alive, and each call overwrites their snapshot with the current
     * team.
     */
    private static void ensureTracked(ServerLevel level, Mob mob) {
        if (BattleStatsMinionTracker.isKnownMinion(level, mob)) {
            ACTIVE_TRACKED_MOBS.remove(mob.getUUID());
            BattleStatsSavedData.get(level.getServer()).removeMob(mob.getUUID());
            return;
        }
        if (mob instanceof RespawnCubeEntity) {
            return;
        }
        if (BattleStatsMinionTracker.hasUnresolvedOwner(level, mob)) {
            return;
        }

        Team rawTeam = mob.getTeam();
        if (!(rawTeam instanceof PlayerTeam team)) {
            if (ACTIVE_TRACKED_MOBS.remove(mob.getUUID()) != null) {
                BattleStatsSavedData.get(level.getServer()).removeAliveMember(mob.getUUID());
            }
            return;
        }

        String teamName = team.getName();
        if (!shouldTrackTeam(teamName)) {
            if (ACTIVE_TRACKED_MOBS.remove(mob.getUUID()) != null) {
                BattleStatsSavedData.get(level.getServer()).removeAliveMember(mob.getUUID());
            }
            return;
        }

        BattleStatsSavedData.get(level.getServer()).trackMobAlive(mob, teamName);
        ACTIVE_TRACKED_MOBS.put(mob.getUUID(), new RuntimeMobSnapshot(level.dimension(), teamName));
    }

    /**
     * Matching ignores case; the team is tracked when the whitelist flag equals whether it is
     * listed, so an unlisted team passes in blacklist mode and only listed teams pass in whitelist
     * mode.
     */
    private static boolean shouldTrackTeam(String teamName) {
        boolean listed = false;
        for (String configuredTeam : ModCommonConfig.BATTLE_STATS_TEAM_BLACKLIST.get()) {
            if (teamName.equalsIgnoreCase(configuredTeam)) {
                listed = true;
                break;
            }
        }
        return ModCommonConfig.BATTLE_STATS_TEAM_BLACKLIST_IS_WHITELIST.get() == listed;
    }

    /**
     * Filters only individual damage totals; kills are still recorded for hidden or low-health
     * mobs.
     */
    private static boolean shouldRecordIndividualDamage(Mob mob) {
        String entityTypeId = EntityType.getKey(mob.getType()).toString();
        if (isHiddenFromIndividualStats(entityTypeId)) {
            return false;
        }

        return mob.getMaxHealth() >= ModCommonConfig.BATTLE_STATS_MIN_DISPLAYED_MAX_HEALTH.get();
    }

    private static boolean isHiddenFromIndividualStats(String entityTypeId) {
        List<? extends String> configuredTypes = ModCommonConfig.BATTLE_STATS_HIDDEN_ENTITY_TYPES.get();
        // Compares the whole list by equality on every call and re-lowers the set only when the
        // configuration changed.
        if (!configuredTypes.equals(lastHiddenStatsEntityTypes)) {
            lastHiddenStatsEntityTypes = List.copyOf(configuredTypes);
            hiddenStatsEntityTypeCache = configuredTypes.stream()
                    .map(String::toLowerCase)
                    .collect(Collectors.toUnmodifiableSet());
        }
        return hiddenStatsEntityTypeCache.contains(entityTypeId.toLowerCase());
    }

    /**
     * Only mobs registered as alive get a dead entry; others are ignored.
     */
    private static void markTrackedMobMissingOrDead(ServerLevel level, UUID entityId) {
        RuntimeMobSnapshot snapshot = ACTIVE_TRACKED_MOBS.remove(entityId);
        if (snapshot == null) {
            return;
        }

        // Expiry uses overworld time, the same clock that onLevelTick passes to cleanupExpired;
        // for example 5000 plus a retention of 1200 gives 6200.
        long expiresAt = level.getServer().overworld().getGameTime()
                + ModCommonConfig.BATTLE_STATS_DEAD_ENTRY_RETENTION_TICKS.get();
        BattleStatsSavedData.get(level.getServer()).markMobDead(entityId, expiresAt);
    }

    /**
     * Uses the causing entity from getEntity, so a mob is credited only when that entity is itself
     * a Mob; other sources give null.
     */
    private static Mob findAttackingMob(DamageSource source) {
        Entity sourceEntity = source.getEntity();
        if (sourceEntity instanceof Mob mob) {
            return mob;
        }
        return null;
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!ModCommonConfig.ENABLE_BATTLE_STATS_EVENTS.get()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (event.getEntity() instanceof Mob mob) {
            // Added to the set for future rebuilds and to the current scan list so it is examined
            // before the next rebuild.
            TRACKED_ENTITIES.computeIfAbsent(level.dimension(), ignored -> ConcurrentHashMap.newKeySet()).add(mob.getUUID());
            SCAN_STATES.computeIfAbsent(level.dimension(), ignored -> new ScanState()).add(mob.getUUID());
        }
    }

    @SubscribeEvent
    public void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        // Only the minion tracker entry is dropped here; the stats record is marked dead later by
        // the scan.
        if (event.getEntity() instanceof Mob mob && !mob.level().isClientSide) {
            BattleStatsMinionTracker.forget(mob.getUUID());
        }
    }

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!ModCommonConfig.ENABLE_BATTLE_STATS_EVENTS.get()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        processTrackedEntities(level);
        // Cleanup is keyed to overworld time so every dimension shares one schedule.
        if (level.getServer().overworld().getGameTime() % CLEANUP_INTERVAL == 0) {
            BattleStatsSavedData.get(level.getServer()).cleanupExpired(level.getServer().overworld().getGameTime());
        }
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent.Post event) {
        if (!ModCommonConfig.ENABLE_BATTLE_STATS_EVENTS.get()) {
            return;
        }
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }

        // The damage after reductions is recorded, not the raw incoming amount.
        float amount = sanitizeDamage(event.getNewDamage());
        if (amount <= 0.0F) {
            return;
        }

        BattleStatsSavedData data = BattleStatsSavedData.get(level.getServer());

        if (event.getEntity() instanceof Mob victim) {
            if (!isOldEnoughToTrack(victim)) {
                // Newly spawned victims are not tracked, but the attacker's damage still counts
                Mob attacker = findAttackingMob(event.getSource());
                // The attacker must be in the same level as the victim, matching the check further
                // down.
                if (attacker != null && attacker.level() == level) {
                    recordDamageDealt(level, data, attacker, amount);
                }
                return;
            }
            // Registers or refreshes the victim before recording so its team membership is
            // current.
            ensureTracked(level, victim);
            if (shouldRecordIndividualDamage(victim)) {
                data.addDamageTaken(victim.getUUID(), amount);
            }
        }

        // Reached for any victim, so damage to players or other non-mob entities still counts for
        // the attacking mob.
        Mob attacker = findAttackingMob(event.getSource());
        if (attacker == null || attacker.level() != level) {
            return;
        }

        recordDamageDealt(level, data, attacker, amount);
    }

    private static void recordDamageDealt(ServerLevel level, BattleStatsSavedData data, Mob attacker, float amount) {
        // Minion damage goes to the owner's UUID with no age, team or display filter applied to
        // the minion.
        UUID ownerUuid = BattleStatsMinionTracker.getOwnerUuid(level, attacker);
        if (ownerUuid != null) {
            data.addDamageDealt(ownerUuid, amount);
            return;
        }
        // An unowned attacker younger than the minimum age gets no credit.
        if (!isOldEnoughToTrack(attacker)) return;
        ensureTracked(level, attacker);
        if (shouldRecordIndividualDamage(attacker)) {
            data.addDamageDealt(attacker.getUUID(), amount);
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (!ModCommonConfig.ENABLE_BATTLE_STATS_EVENTS.get()) {
            return;
        }
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }

        MinecraftServer server = level.getServer();
        BattleStatsSavedData data = BattleStatsSavedData.get(server);

        if (event.getEntity() instanceof Mob victim) {
            // Removing the snapshot first means a later scan of this UUID finds nothing to mark,
            // so the dead entry is written once.
            RuntimeMobSnapshot snapshot = ACTIVE_TRACKED_MOBS.remove(victim.getUUID());
            if (snapshot != null) {
                long expiresAt = server.overworld().getGameTime()
                        + ModCommonConfig.BATTLE_STATS_DEAD_ENTRY_RETENTION_TICKS.get();
                data.markMobDead(victim.getUUID(), expiresAt);
            }
        }

        Mob attacker = findAttackingMob(event.getSource());
        if (attacker == null || attacker.level() != level) {
            return;
        }
        // Kills on any living entity are credited, not just kills on mobs.
        recordKill(level, data, attacker);
    }

    /**
     * Follows the same owner-first and age rules as recordDamageDealt but without the individual
     * damage filter.
     */
    private static void recordKill(ServerLevel level, BattleStatsSavedData data, Mob attacker) {
        UUID ownerUuid = BattleStatsMinionTracker.getOwnerUuid(level, attacker);
        if (ownerUuid != null) {
            data.addKill(ownerUuid);
            return;
        }
        if (!isOldEnoughToTrack(attacker)) return;
        ensureTracked(level, attacker);
        data.addKill(attacker.getUUID());
    }

    /**
     * Ordered snapshot of a dimension's tracked set plus the cursor that processTrackedEntities
     * advances through it.
     */
    private static class ScanState {
        private final ArrayList<UUID> entities = new ArrayList<>();
        private int index;
        private long lastRebuildGameTime;

        private void add(UUID entityId) {
            entities.add(entityId);
        }

        private void rebuild(Set<UUID> tracked, long gameTime) {
            entities.clear();
            entities.addAll(tracked);
            index = 0;
            lastRebuildGameTime = gameTime;
        }
    }

    private record RuntimeMobSnapshot(ResourceKey<Level> dimension, String teamName) {
    }
}
