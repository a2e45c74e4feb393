/*
 * Keeps one server-side boss bar per scoreboard team in each dimension, whose fill is the summed
 * current health of that team's mobs over the summed highest max health seen for them.
 * onEntityJoinLevel records mob UUIDs. onLevelTick checks the game rules, then walks those mobs in
 * batches of up to 80 per tick through processMob, which uses per-mob snapshots to add or subtract
 * health deltas on the team state. Every 5 ticks updateTeamBars pushes names, progress and
 * viewers. Every 20 ticks the boss bar filter and the color map are resent to players. All state
 * sits in static maps keyed by dimension, so every instance registered on the event bus shares it.
 */
package com.pelmerio.mob_battle_plus.common.event;

import com.pelmerio.mob_battle_plus.client.bossbar.CustomBossBarColor;
import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;
import com.pelmerio.mob_battle_plus.common.net.SyncBossBarFilterPacket;
import com.pelmerio.mob_battle_plus.common.net.SyncCustomBossBarColorsPacket;
import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class TeamBossBarEvents {
    /**
     * At most this many mobs are visited per tick, so with 400 tracked mobs each one is revisited
     * about every 5 ticks.
     */
    private static final int ENTITY_PROCESS_BATCH = 80;
    /**
     * Game ticks between full copies of the tracked set into the scan list.
     */
    private static final int LIST_REBUILD_INTERVAL = 100;
    /**
     * Both intervals are tested as gameTime % interval == 0, so on ticks divisible by 20 the bar
     * update and the packet sync both run.
     */
    private static final int BAR_UPDATE_INTERVAL = 5;
    private static final int SYNC_INTERVAL = 20;

    /**
     * UUIDs of every Mob that joined a server level, per dimension. Ids leave this set only when a
     * scan finds the entity missing, removed or dead.
     */
    private static final Map<ResourceKey<Level>, Set<UUID>> TRACKED_ENTITIES = new ConcurrentHashMap<>();
    /**
     * Round-robin scan list and cursor per dimension.
     */
    private static final Map<ResourceKey<Level>, ScanState> SCAN_STATES = new ConcurrentHashMap<>();
    /**
     * Team name to bar state per dimension. The inner maps are plain HashMaps, filled and read
     * from tick code.
     */
    private static final Map<ResourceKey<Level>, Map<String, TeamBossBarState>> TEAM_BARS = new ConcurrentHashMap<>();
    /**
     * Last health each mob added to its team, keyed by UUID across all dimensions. It lets the
     * next pass subtract exactly the old value when health, team or dimension changes, or when the
     * mob goes away.
     */
    private static final Map<UUID, EntitySnapshot> ENTITY_SNAPSHOTS = new ConcurrentHashMap<>();
    /**
     * Dimensions where at least one of the two rules was on at the last tick, so clearLevel runs
     * once when both turn off.
     */
    private static final Set<ResourceKey<Level>> ENABLED_LEVELS = ConcurrentHashMap.newKeySet();
    /**
     * Last seen value of the hide-individual rule per dimension, used to detect when it flips.
     */
    private static final Set<ResourceKey<Level>> FILTER_ENABLED_LEVELS = ConcurrentHashMap.newKeySet();
    /**
     * Extra bar ids, added through allowBossBar, that the filter keeps visible while individual
     * bars are hidden.
     */
    private static final Map<ResourceKey<Level>, Set<UUID>> EXTRA_ALLOWED_BOSS_BARS = new ConcurrentHashMap<>();
    private static final Map<ResourceKey<Level>, Map<UUID, CustomBossBarColor>> EXTRA_CUSTOM_BOSS_BAR_COLORS = new ConcurrentHashMap<>();
    /**
     * Dimensions whose hide rule just turned off and that await an entity tracking refresh on a
     * later tick.
     */
    private static final Set<ResourceKey<Level>> PENDING_BOSS_BAR_REFRESH = ConcurrentHashMap.newKeySet();

    private static void processTrackedEntities(ServerLevel level) {
        ResourceKey<Level> dimension = level.dimension();
        Set<UUID> tracked = TRACKED_ENTITIES.computeIfAbsent(dimension, ignored -> ConcurrentHashMap.newKeySet());
        ScanState scanState = SCAN_STATES.computeIfAbsent(dimension, ignored -> new ScanState());
        // The list is rebuilt after 100 ticks or when it is empty. Mobs that joined in between
        // were already appended by onEntityJoinLevel, so they are scanned before the rebuild.
        if (level.getGameTime() - scanState.lastRebuildGameTime >= LIST_REBUILD_INTERVAL || scanState.entities.isEmpty()) {
            scanState.rebuild(tracked, level.getGameTime());
        }
        if (scanState.entities.isEmpty()) {
            return;
        }

        int processed = 0;
        // The loop never shrinks the list, so each entry is visited at most once per tick; with 3
        // entries only 3 are processed.
        int maxToProcess = Math.min(ENTITY_PROCESS_BATCH, scanState.entities.size());
        while (processed < maxToProcess && !scanState.entities.isEmpty()) {
            // Wraps the cursor so the next tick continues where this one stopped.
            if (scanState.index >= scanState.entities.size()) {
                scanState.index = 0;
            }

            UUID entityId = scanState.entities.get(scanState.index);
            scanState.index++;
            processed++;

            Entity entity = level.getEntity(entityId);
            // Missing, non-Mob, removed or dead entities are dropped from tracking, and their last
            // snapshot health is taken off their team.
            if (!(entity instanceof Mob mob) || mob.isRemoved() || !mob.isAlive()) {
                tracked.remove(entityId);
                removeEntity(entityId);
                continue;
            }

            processMob(level, mob);
        }
    }

    /**
     * Brings one live mob's contribution up to date. A mob without a PlayerTeam, or on an excluded
     * team, loses its contribution but stays tracked, so joining a team later adds it back.
     */
    private static void processMob(ServerLevel level, Mob mob) {
        ResourceKey<Level> dimension = level.dimension();
        UUID entityId = mob.getUUID();
        net.minecraft.world.scores.Team rawTeam = mob.getTeam();
        if (!(rawTeam instanceof PlayerTeam team)) {
            removeEntityFromTeamOnly(entityId);
            return;
        }
        String teamName = team.getName();
        if (isTeamBossBarExcluded(teamName)) {
            removeEntityFromTeamOnly(entityId);
            return;
        }

        // Negative health values count as zero.
        float health = Math.max(0.0F, mob.getHealth());
        float maxHealth = Math.max(0.0F, mob.getMaxHealth());
        EntitySnapshot previousSnapshot = ENTITY_SNAPSHOTS.get(entityId);
        // A mob that changed dimension or team is first taken off its old bar and then counted as
        // a new member of the new one.
        if (previousSnapshot != null && (!previousSnapshot.dimension.equals(dimension) || !previousSnapshot.teamName.equals(teamName))) {
            removeFromTeam(previousSnapshot, entityId);
            previousSnapshot = null;
        }

        TeamBossBarState state = getOrCreateTeamState(level, team);
        // New members add their full health. Known members add only the difference: going from 20
        // to 14 lowers currentHealth by 6.
        if (previousSnapshot == null) {
            state.addMember(entityId, health, maxHealth);
        } else {
            state.updateMember(entityId, previousSnapshot.health, health, maxHealth);
        }

        // Stored after the update, so the next delta is measured from this health.
        ENTITY_SNAPSHOTS.put(entityId, new EntitySnapshot(dimension, teamName, health, maxHealth));
    }

    /**
     * Returns the dimension's bar for the team, creating it on first use.
     */
    private static TeamBossBarState getOrCreateTeamState(ServerLevel level, PlayerTeam team) {
        Map<String, TeamBossBarState> bars = TEAM_BARS.computeIfAbsent(level.dimension(), ignored -> new HashMap<>());
        TeamBossBarState state = bars.get(team.getName());
        if (state != null) {
            return state;
        }

        CustomBossBarColor color = CustomBossBarColor.fromFormatting(team.getColor());
        // The event uses a WHITE base. The team color goes out separately in the color map sent by
        // syncCustomBossBarColors, keyed by this event's id.
        ServerBossEvent bossEvent = new ServerBossEvent(team.getDisplayName(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);
        state = new TeamBossBarState(team.getName(), bossEvent, color);
        bars.put(team.getName(), state);
        // The new bar id is announced at once: colors always, and the filter's allowed list when
        // the hide rule is on.
        syncCustomBossBarColors(level);
        if (level.getGameRules().getBoolean(ModGameRules.HIDE_INDIVIDUAL_BOSS_BARS)) {
            syncBossBarFilter(level);
        }
        return state;
    }

    /**
     * Pushes state to players and drops bars that no longer apply.
     */
    private static void updateTeamBars(ServerLevel level) {
        Map<String, TeamBossBarState> bars = TEAM_BARS.get(level.dimension());
        if (bars == null) {
            return;
        }

        // The rule value is floored at 1. It is compared with knownMembers, which keeps dead mobs:
        // with a minimum of 3, a team that once had 3 mobs still shows its bar after 2 of them
        // die.
        int minTeamSize = Math.max(1, level.getGameRules().getInt(ModGameRules.TEAM_BOSS_BAR_MIN_TEAM_SIZE));
        // Names are collected first so the HashMap is not changed while the loop iterates over it.
        java.util.List<String> toRemove = new java.util.ArrayList<>();
        for (Map.Entry<String, TeamBossBarState> entry : bars.entrySet()) {
            String teamName = entry.getKey();
            TeamBossBarState state = entry.getValue();
            PlayerTeam team = level.getScoreboard().getPlayerTeam(teamName);
            // A bar is dropped when its team left the scoreboard, when no member is active, or
            // when the team is now excluded.
            if (team == null || state.activeMembers.isEmpty() || isTeamBossBarExcluded(teamName)) {
                toRemove.add(teamName);
                continue;
            }
            if (state.knownMembers.size() < minTeamSize) {
                // Under the size threshold the bar is hidden from everyone but its state is kept.
                state.bossEvent.removeAllPlayers();
                continue;
            }
            state.bossEvent.setName(team.getDisplayName());
            state.bossEvent.setProgress(state.getProgress());
            // The viewer set is copied because removePlayer changes it. Players in another level
            // or disconnected are removed.
            for (ServerPlayer player : java.util.List.copyOf(state.bossEvent.getPlayers())) {
                if (player.level() != level || player.hasDisconnected()) {
                    state.bossEvent.removePlayer(player);
                }
            }
            // Every player in this level is added to each bar that passes the checks.
            for (ServerPlayer player : level.players()) {
                state.bossEvent.addPlayer(player);
            }
        }

        boolean removedAny = false;
        for (String teamName : toRemove) {
            TeamBossBarState state = bars.remove(teamName);
            if (state != null) {
                state.bossEvent.removeAllPlayers();
                removedAny = true;
            }
        }
        // Clients are told about removed ids: colors always, and the filter only when the hide
        // rule is on.
        if (removedAny) {
            syncCustomBossBarColors(level);
        }
        if (removedAny && level.getGameRules().getBoolean(ModGameRules.HIDE_INDIVIDUAL_BOSS_BARS)) {
            syncBossBarFilter(level);
        }
    }

    /**
     * Assigns a color to any boss bar id in this dimension. Packets are sent only when the stored
     * value is not the same object as before, so registering an identical color twice sends
     * nothing.
     */
    public static void registerCustomBossBarColor(ServerLevel level, UUID bossBarId, CustomBossBarColor color) {
        Map<UUID, CustomBossBarColor> colors = EXTRA_CUSTOM_BOSS_BAR_COLORS.computeIfAbsent(level.dimension(), ignored -> new ConcurrentHashMap<>());
        CustomBossBarColor previous = colors.put(bossBarId, color);
        if (previous != color) {
            syncCustomBossBarColors(level);
        }
    }

    /**
     * Does nothing for unknown ids. It drops the dimension's map once it is empty, then resends
     * colors.
     */
    public static void unregisterCustomBossBarColor(ServerLevel level, UUID bossBarId) {
        Map<UUID, CustomBossBarColor> colors = EXTRA_CUSTOM_BOSS_BAR_COLORS.get(level.dimension());
        if (colors == null) {
            return;
        }
        if (colors.remove(bossBarId) == null) {
            return;
        }
        if (colors.isEmpty()) {
            EXTRA_CUSTOM_BOSS_BAR_COLORS.remove(level.dimension());
        }
        syncCustomBossBarColors(level);
    }

    /**
     * Forgets a mob entirely and subtracts its last recorded health from its team.
     */
    private static void removeEntity(UUID entityId) {
        EntitySnapshot snapshot = ENTITY_SNAPSHOTS.remove(entityId);
        if (snapshot == null) {
            return;
        }

        removeFromTeam(snapshot, entityId);
    }

    /**
     * Subtracts the snapshot health from the bar named in the snapshot, if that bar still exists.
     * knownMembers and maxHealthPool are left as they are, so the bar drains instead of rescaling.
     */
    private static void removeFromTeam(EntitySnapshot snapshot, UUID entityId) {
        Map<String, TeamBossBarState> bars = TEAM_BARS.get(snapshot.dimension);
        if (bars == null) {
            return;
        }

        TeamBossBarState state = bars.get(snapshot.teamName);
        if (state == null) {
            return;
        }

        state.removeMember(entityId, snapshot.health);
    }

    /**
     * Same steps as removeEntity. It is used when a live mob leaves its team or its team becomes
     * excluded.
     */
    private static void removeEntityFromTeamOnly(UUID entityId) {
        EntitySnapshot snapshot = ENTITY_SNAPSHOTS.remove(entityId);
        if (snapshot == null) {
            return;
        }
        removeFromTeam(snapshot, entityId);
    }

    private static boolean isTeamBossBarExcluded(String teamName) {
        // The config list is read on every call, so edits to it apply at the next check. Names are
        // matched ignoring case.
        for (String excludedTeam : ModCommonConfig.TEAM_BOSS_BAR_EXCLUDED_TEAMS.get()) {
            if (teamName.equalsIgnoreCase(excludedTeam)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides and drops all bars, snapshots, scan state, filter flag and extra allowed ids for the
     * dimension. TRACKED_ENTITIES and extra colors stay, so turning a rule back on rebuilds the
     * scan list from the kept set.
     */
    private static void clearLevel(ServerLevel level) {
        ResourceKey<Level> dimension = level.dimension();
        Map<String, TeamBossBarState> bars = TEAM_BARS.remove(dimension);
        if (bars != null) {
            for (TeamBossBarState state : bars.values()) {
                state.bossEvent.removeAllPlayers();
            }
        }

        Set<UUID> tracked = TRACKED_ENTITIES.get(dimension);
        if (tracked != null) {
            for (UUID entityId : tracked) {
                ENTITY_SNAPSHOTS.remove(entityId);
            }
        }
        SCAN_STATES.remove(dimension);
        FILTER_ENABLED_LEVELS.remove(dimension);
        EXTRA_ALLOWED_BOSS_BARS.remove(dimension);
    }

    /**
     * Hides every bar but keeps its state. It runs while only the hide rule is on.
     */
    private static void clearTeamBarsOnly(ServerLevel level) {
        Map<String, TeamBossBarState> bars = TEAM_BARS.get(level.dimension());
        if (bars == null) {
            return;
        }
        for (TeamBossBarState state : bars.values()) {
            state.bossEvent.removeAllPlayers();
        }
    }

    /**
     * Sends the full color map on each call: team bar colors first, then extra colors, which win
     * on a shared id.
     */
    private static void syncCustomBossBarColors(ServerLevel level) {
        Map<UUID, CustomBossBarColor> colors = new HashMap<>();
        Map<String, TeamBossBarState> bars = TEAM_BARS.get(level.dimension());
        if (bars != null) {
            for (TeamBossBarState state : bars.values()) {
                colors.put(state.bossEvent.getId(), state.color);
            }
        }
        Map<UUID, CustomBossBarColor> extraColors = EXTRA_CUSTOM_BOSS_BAR_COLORS.get(level.dimension());
        if (extraColors != null) {
            colors.putAll(extraColors);
        }
        SyncCustomBossBarColorsPacket packet = new SyncCustomBossBarColorsPacket(colors);
        for (ServerPlayer player : level.players()) {
            PacketDistributor.sendToPlayer(player, packet);
        }
    }

    /**
     * When the hide rule is off, it sends false with an empty set. When it is on, the set holds
     * the extra ids, plus team bar ids only if team bars are shown.
     */
    private static void syncBossBarFilter(ServerLevel level) {
        boolean enabled = level.getGameRules().getBoolean(ModGameRules.HIDE_INDIVIDUAL_BOSS_BARS);
        boolean showTeamBossBars = level.getGameRules().getBoolean(ModGameRules.SHOW_TEAM_BOSS_BARS);
        Set<UUID> allowedBossBars = new HashSet<>();
        if (enabled) {
            allowedBossBars.addAll(EXTRA_ALLOWED_BOSS_BARS.getOrDefault(level.dimension(), Set.of()));
            if (showTeamBossBars) {
                Map<String, TeamBossBarState> bars = TEAM_BARS.get(level.dimension());
                if (bars != null) {
                    for (TeamBossBarState state : bars.values()) {
                        allowedBossBars.add(state.bossEvent.getId());
                    }
                }
            }
        }
        SyncBossBarFilterPacket packet = new SyncBossBarFilterPacket(enabled, allowedBossBars);
        for (ServerPlayer player : level.players()) {
            PacketDistributor.sendToPlayer(player, packet);
        }
    }

    /**
     * Ids stay allowed until clearLevel. With the hide rule off, the next 20-tick sync carries
     * them.
     */
    public static void allowBossBar(ServerLevel level, UUID bossBarId) {
        EXTRA_ALLOWED_BOSS_BARS.computeIfAbsent(level.dimension(), ignored -> ConcurrentHashMap.newKeySet()).add(bossBarId);
        if (level.getGameRules().getBoolean(ModGameRules.HIDE_INDIVIDUAL_BOSS_BARS)) {
            syncBossBarFilter(level);
        }
    }

    // Re-pairs every tracked living non-player entity with the players currently seeing it.
    private static void refreshIndividualBossBars(ServerLevel level) {
        net.minecraft.server.level.ChunkMap chunkMap = level.getChunkSource().chunkMap;
        // The chunk map's entity tracker map, reached through the accessor interface and keyed by
        // the int entity id.
        it.unimi.dsi.fastutil.ints.Int2ObjectMap<?> trackers =
                ((com.pelmerio.mob_battle_plus.mixin.ChunkMapAccessor) chunkMap)
                        .mobBattlePlus$getEntityMap();

        int refreshed = 0;

        // Walks every entity in the level, not only tracked mobs. Players and removed entities are
        // skipped.
        for (Entity entity : level.getAllEntities()) {
            if (!(entity instanceof LivingEntity) ||
                    entity instanceof net.minecraft.server.level.ServerPlayer ||
                    entity.isRemoved()) {
                continue;
            }

            Object tracker = trackers.get(entity.getId());

            if (tracker instanceof com.pelmerio.mob_battle_plus.mixin.TrackedEntityInvoker invoker) {
                // Viewers are copied to a list first because the loop removes each one from the
                // tracker.
                java.util.List<net.minecraft.server.level.ServerPlayer> viewers =
                        invoker.mobBattlePlus$getSeenBy().stream()
                                .map(conn -> conn.getPlayer())
                                .toList();

                for (net.minecraft.server.level.ServerPlayer viewer : viewers) {
                    // Removing and then updating makes the tracker treat the viewer as new, so the
                    // entity is paired again for viewers still in range. Each pair counts once.
                    invoker.mobBattlePlus$removePlayer(viewer);
                    invoker.mobBattlePlus$updatePlayer(viewer);
                    refreshed++;
                }
            }
        }

        System.out.println("[Mob Battle Plus] Refreshed " + refreshed + " entity tracking pairs");
    }
    /**
     * Limits a value to the range 0 to 1; 1.3 becomes 1.0.
     */
    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Only Mobs entering server levels are recorded, in both the tracked set and the scan list, so
     * they are scanned before the next rebuild.
     */
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof Mob entity)) {
            return;
        }

        ResourceKey<Level> dimension = level.dimension();
        UUID entityId = entity.getUUID();
        TRACKED_ENTITIES.computeIfAbsent(dimension, ignored -> ConcurrentHashMap.newKeySet()).add(entityId);
        SCAN_STATES.computeIfAbsent(dimension, ignored -> new ScanState()).add(entityId);
    }

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        ResourceKey<Level> dimension = level.dimension();
        boolean showTeamBossBars = level.getGameRules().getBoolean(ModGameRules.SHOW_TEAM_BOSS_BARS);
        boolean hideIndividualBossBars = level.getGameRules().getBoolean(ModGameRules.HIDE_INDIVIDUAL_BOSS_BARS);
        // A flip of the hide rule sends the filter at once. A flip to off also queues an entity
        // tracking refresh.
        boolean filterWasEnabled = FILTER_ENABLED_LEVELS.contains(dimension);
        if (hideIndividualBossBars) {
            FILTER_ENABLED_LEVELS.add(dimension);
        } else {
            FILTER_ENABLED_LEVELS.remove(dimension);
        }
        if (filterWasEnabled != hideIndividualBossBars) {
            syncBossBarFilter(level);
            if (filterWasEnabled && !hideIndividualBossBars) {
                PENDING_BOSS_BAR_REFRESH.add(dimension);
            }
        } else if (PENDING_BOSS_BAR_REFRESH.remove(dimension)) {
            if (!hideIndividualBossBars) {
                refreshIndividualBossBars(level);
            }
        }
        // With both rules off the dimension is cleared once, and later ticks return here.
        if (!showTeamBossBars && !hideIndividualBossBars) {
            if (ENABLED_LEVELS.remove(dimension)) {
                clearLevel(level);
            }
            return;
        }
        ENABLED_LEVELS.add(dimension);

        // Mobs are scanned only while team bars are shown. With only the hide rule on, bars are
        // hidden but their counts are kept.
        if (showTeamBossBars) {
            processTrackedEntities(level);
        }

        if (level.getGameTime() % BAR_UPDATE_INTERVAL == 0L) {
            if (showTeamBossBars) {
                updateTeamBars(level);
            } else {
                clearTeamBarsOnly(level);
            }
        }
        if (level.getGameTime() % SYNC_INTERVAL == 0L) {
            syncBossBarFilter(level);
            syncCustomBossBarColors(level);
        }
    }

    /**
     * Cursor-based view of the tracked set. Between rebuilds it may hold ids that already left the
     * set, and the scan drops those.
     */
    private static class ScanState {
        private final java.util.ArrayList<UUID> entities = new java.util.ArrayList<>();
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

    /**
     * currentHealth is the sum of active members' last health. maxHealthPool is the sum of the
     * highest max health seen for each known member. Members never leave knownMembers, so the pool
     * only grows: A at 20/20 and B at 10/20 give 30/40 = 0.75, and after A dies at 20 it is 10/40
     * = 0.25.
     */
    private static class TeamBossBarState {
        private final String teamName;
        private final ServerBossEvent bossEvent;
        private final CustomBossBarColor color;
        private final Set<UUID> activeMembers = new HashSet<>();
        private final Map<UUID, Float> knownMembers = new HashMap<>();
        private float currentHealth;
        private float maxHealthPool;

        private TeamBossBarState(String teamName, ServerBossEvent bossEvent, CustomBossBarColor color) {
            this.teamName = teamName;
            this.bossEvent = bossEvent;
            this.color = color;
        }

        /**
         * Health is added only on first activation. A known member's max raises the pool only when
         * it grows; a drop from 30 to 20 leaves the pool unchanged.
         */
        private void addMember(UUID entityId, float health, float maxHealth) {
            if (activeMembers.add(entityId)) {
                currentHealth += health;
            }

            Float previousMaxHealth = knownMembers.get(entityId);
            if (previousMaxHealth == null) {
                knownMembers.put(entityId, maxHealth);
                maxHealthPool += maxHealth;
                return;
            }
            if (maxHealth > previousMaxHealth) {
                knownMembers.put(entityId, maxHealth);
                maxHealthPool += maxHealth - previousMaxHealth;
            }
            currentHealth = Math.max(0.0F, currentHealth);
        }

        /**
         * An inactive member is handled as a fresh add. An active one adds the health difference,
         * floored at zero.
         */
        private void updateMember(UUID entityId, float previousHealth, float health, float maxHealth) {
            if (!activeMembers.contains(entityId)) {
                addMember(entityId, health, maxHealth);
                return;
            }
            currentHealth += health - previousHealth;
            currentHealth = Math.max(0.0F, currentHealth);

            Float previousMaxHealth = knownMembers.get(entityId);
            if (previousMaxHealth == null) {
                knownMembers.put(entityId, maxHealth);
                maxHealthPool += maxHealth;
                return;
            }
            if (maxHealth > previousMaxHealth) {
                knownMembers.put(entityId, maxHealth);
                maxHealthPool += maxHealth - previousMaxHealth;
            }
        }

        /**
         * Ignores members that are not active, so a double removal subtracts only once.
         */
        private void removeMember(UUID entityId, float health) {
            if (!activeMembers.remove(entityId)) {
                return;
            }
            currentHealth -= health;
            currentHealth = Math.max(0.0F, currentHealth);
        }

        private float getProgress() {
            // With an empty or zero pool the bar shows empty instead of dividing by zero.
            if (maxHealthPool <= 0.0F) {
                return 0.0F;
            }
            return clamp01(currentHealth / maxHealthPool);
        }
    }

    /**
     * Values recorded for a mob at its last pass, used to undo its contribution to the right bar.
     */
    private record EntitySnapshot(ResourceKey<Level> dimension, String teamName, float health, float maxHealth) {
    }
}
