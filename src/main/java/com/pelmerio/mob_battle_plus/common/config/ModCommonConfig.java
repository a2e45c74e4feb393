/*
 * Declares the mod's common configuration as a NeoForge ModConfigSpec. A static initializer runs
 * once when the class is first loaded. It walks one Builder through eight sections: pathfinding,
 * battleStats, raids, mobCamera, respawnCube, misc, targeting and experimental. Each definition is
 * stored in a public static final handle before SPEC is built, and other code reads settings
 * through these handles. The Builder keeps a section stack: each push opens a nested path, and
 * every entry defined before the matching pop lands under it. The order of calls in the static
 * block therefore decides where each key lives in the file.
 */
package com.pelmerio.mob_battle_plus.common.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds only static state; no instance is needed, and every handle is assigned exactly once in the
 * static block, as Java requires for static final fields without an initializer.
 */
public class ModCommonConfig {

    /**
     * The finished spec, assigned last in the static block; it describes only entries defined on
     * the builder before build() was called, so an entry defined after that call would never reach
     * the file.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Team names here and in the other team lists are kept as plain strings, and entity or effect
     * IDs are expected in namespace:path form, though only two list validators below actually
     * parse that form.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ADVANCED_MOB_PATHFINDING_TEAMS;
    public static final ModConfigSpec.IntValue ADVANCED_MOB_PATHFINDING_EFFECTIVENESS;
    public static final ModConfigSpec.IntValue WEAK_MOB_PATH_RECALCULATION_INTERVAL;
    public static final ModConfigSpec.DoubleValue HIGH_PRIORITY_MOB_MIN_MAX_HEALTH;
    /**
     * Declared among the pathfinding fields but defined inside the respawnCube section, so its
     * file key is respawnCube.controlRadius; field declaration order has no effect on file layout.
     */
    public static final ModConfigSpec.DoubleValue RESPAWN_CUBE_CONTROL_RADIUS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> RESPAWN_CUBE_NON_RESPAWNABLE_ENTITIES;
    public static final ModConfigSpec.BooleanValue RESPAWN_CUBE_CAPTURE_POINT_TARGET_REQUIRES_LOS;
    public static final ModConfigSpec.IntValue RESPAWN_CUBE_CAPTURE_POINT_LOSS_RESPAWN_PENALTY;
    public static final ModConfigSpec.DoubleValue RESPAWN_CUBE_CAPTURE_POINT_DOMINATION_DAMAGE_PERCENT;
    public static final ModConfigSpec.IntValue RESPAWN_CUBE_CAPTURE_POINT_REQUIRED_PROGRESS;
    public static final ModConfigSpec.BooleanValue ENABLE_BATTLE_STATS_EVENTS;
    /**
     * Named as a blacklist, but whether it hides or shows the listed teams is decided by
     * BATTLE_STATS_TEAM_BLACKLIST_IS_WHITELIST; its file key is noViewInStatsTeamList.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BATTLE_STATS_TEAM_BLACKLIST;
    public static final ModConfigSpec.BooleanValue BATTLE_STATS_TEAM_BLACKLIST_IS_WHITELIST;
    public static final ModConfigSpec.IntValue BATTLE_STATS_DEAD_ENTRY_RETENTION_TICKS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BATTLE_STATS_HIDDEN_ENTITY_TYPES;
    public static final ModConfigSpec.DoubleValue BATTLE_STATS_MIN_DISPLAYED_MAX_HEALTH;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXTRA_RAIDER_ENTITY_TYPES;
    public static final ModConfigSpec.IntValue CUSTOM_RAID_MAX_SPAWN_RADIUS;
    public static final ModConfigSpec.IntValue RAID_MAKER_MAX_WAVES;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_CAMERA_EXCLUDED_MOB_TYPES;
    public static final ModConfigSpec.BooleanValue ENABLE_MOB_CAMERA_SHOULDER_MODE;
    public static final ModConfigSpec.BooleanValue ENABLE_MOB_CAMERA_ORBIT_MODE;
    public static final ModConfigSpec.BooleanValue ENABLE_MOB_CAMERA_TOP_DOWN_MODE;
    public static final ModConfigSpec.BooleanValue ENABLE_MOB_CAMERA_MOVING_TRACKING_MODE;
    public static final ModConfigSpec.BooleanValue ENABLE_MOB_CAMERA_FIRST_PERSON_MODE;

    public static final ModConfigSpec.BooleanValue RANDOMIZE_NEW_TEAM_COLORS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PREVENTED_MOB_EFFECTS;
    public static final ModConfigSpec.BooleanValue ENABLE_TARGET_BASED_TEAM_INHERITANCE;
    public static final ModConfigSpec.DoubleValue TARGET_BASED_TEAM_INHERITANCE_RADIUS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> TEAM_BOSS_BAR_EXCLUDED_TEAMS;

    public static final ModConfigSpec.BooleanValue ENABLE_MOB_BATTLE_TARGET_GOAL_REPLACEMENT;

    public static final ModConfigSpec.BooleanValue ENABLE_RETALIATION_TARGET_SWITCHING;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> UNTARGETABLE_ENTITY_TYPES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> RETALIATION_PROTECTED_TARGET_ENTITY_TYPES;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> ALLIED_TEAMS;

    public static final ModConfigSpec.BooleanValue ENABLE_COMBAT_MEMORY_EVENTS;
    public static final ModConfigSpec.DoubleValue COMBAT_MEMORY_REFRESH_MIN_MAX_HEALTH;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> COMBAT_MEMORY_EXCLUDED_ENTITY_TYPES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> COMBAT_MEMORY_IGNORED_TARGET_ENTITY_TYPES;

    public static final ModConfigSpec.DoubleValue EXPERIMENTAL_MOB_STUCK_RECOVERY_DISTANCE;
    public static final ModConfigSpec.IntValue EXPERIMENTAL_MOB_STUCK_RECOVERY_INTERVAL;
    public static final ModConfigSpec.BooleanValue EXPERIMENTAL_MOB_STUCK_RECOVERY_REQUIRE_TEAM;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXPERIMENTAL_MOB_STUCK_RECOVERY_ALLOWED_TEAMS;

    static {
        // Single builder shared by every definition below; its section stack changes with each
        // push and pop, so the steps must keep this order.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // The comment attaches to the section itself, and entries defined until the next pop get
        // keys such as pathfinding.advancedMobPathfindingTeams.
        builder.comment("Settings related to mob pathfinding and AI performance.")
                .push("pathfinding");

        // Each element only has to be a String, so any text passes, including names of teams that
        // do not exist; defineList, unlike the defineListAllowEmpty calls further down, does not
        // accept an empty list.
        ADVANCED_MOB_PATHFINDING_TEAMS = builder.comment(
                        "Team names that can use advanced mob pathfinding when the advancedMobPathfinding gamerule is enabled.",
                        "This is intended for scenarios when you need a group of mobs to navigate around hard to traverse areas where vanilla navigation fails.")
                .defineList("advancedMobPathfindingTeams", List.of("attackers", "raid", "raiders"),
                        value -> value instanceof String);

        // defineInRange corrects a file value outside 1..5, such as 0 or 9, back into range, so
        // readers can rely on 1 <= value <= 5.
        ADVANCED_MOB_PATHFINDING_EFFECTIVENESS = builder.comment(
                        "Controls how strong advanced mob pathfinding is.",
                        "1 is the default strength (slightly better than vanilla), 5 is the maximum strength.",
                        "Higher values help mobs find longer routes around obstacles, but significantly increase server load.")
                .defineInRange("advancedMobPathfindingEffectiveness", 1, 1, 5);

        // Ticks within 1..600; the floor of 1 means code using this as a period never sees 0, and
        // the default 20 is one recalculation per second at 20 ticks per second.
        WEAK_MOB_PATH_RECALCULATION_INTERVAL = builder.comment(
                        "Path recalculation interval in ticks for weaker mobs.",
                        "Only mobs with health below the configured value from 'highPriorityMobMinMaxHealth' are affected.",
                        "High values can cure server TPS in situations where hundreds or thousands simple mobs are fighting.",
                        "Mobs within 8 blocks of their target are not affected by this delay.")
                .defineInRange("weakMobPathRecalculationInterval", 20, 1, 600);

        // An upper bound of Double.MAX_VALUE leaves the value effectively unbounded while the 0.0
        // floor rejects negatives; the description of weakMobPathRecalculationInterval names this
        // key in its text, so a rename must update that string by hand.
        HIGH_PRIORITY_MOB_MIN_MAX_HEALTH = builder.comment(
                        "Minimum maximum health for a mob to be treated as high-priority by performance-related AI systems.",
                        "Mobs with at least this much maximum health are excluded from certain AI optimizations intended for large numbers of weaker mobs.",
                        "Lower values make more mobs act without restrictions.")
                .defineInRange("highPriorityMobMinMaxHealth", 120.0, 0.0, Double.MAX_VALUE);

        // Closes pathfinding; a missing or extra pop would nest every later section under the
        // wrong path.
        builder.pop();

        // Same pattern as pathfinding: the section comment goes on the push, and everything until
        // the pop is keyed under battleStats.
        builder.comment("Settings related to battle statistics tracking and display.")
                .push("battleStats");

        ENABLE_BATTLE_STATS_EVENTS = builder.comment(
                        "Enables battle statistics tracking.",
                        "When enabled, the mod records team kills, mob kills, and individual damage statistics for the View Statistics item.",
                        "Disabling this stops new statistics from being collected, but does not delete already saved statistics.")
                .define("enableBattleStatsEvents", true);

        // The key differs from the field name, and the descriptions here and in the next entry
        // refer to keys by their file names; renaming a key also leaves any value an existing file
        // holds under the old key where this definition no longer reads it.
        BATTLE_STATS_TEAM_BLACKLIST = builder.comment(
                        "List of team names used by the battle statistics screen filter.",
                        "By default, this is a blacklist: teams in this list will not appear in the View Statistics interface.",
                        "If noViewTeamListIsWhitelist is set to true, this becomes a whitelist instead.")
                .defineList("noViewInStatsTeamList", List.of("herobrine", "gold_glow"),
                        value -> value instanceof String);

        // Flips the meaning of the list above: with the default false, the default-listed team
        // herobrine is hidden and every other team shown; with true, only herobrine and gold_glow
        // would be shown.
        BATTLE_STATS_TEAM_BLACKLIST_IS_WHITELIST = builder.comment(
                        "Changes how 'noViewInStatsTeamList' works.",
                        "false: the list is a blacklist, so listed teams are hidden from statistics.",
                        "true: the list is a whitelist, so only listed teams are shown in statistics.")
                .define("noViewTeamListIsWhitelist", false);

        // Range 0..Integer.MAX_VALUE; the default 1200 ticks is 1200 / 20 = 60 seconds.
        BATTLE_STATS_DEAD_ENTRY_RETENTION_TICKS = builder.comment(
                        "How long dead mobs stay visible in the individual mob statistics list.",
                        "The value is measured in game ticks. 20 ticks are about 1 second.",
                        "For example, 1200 ticks are about 60 seconds. Set to 0 to remove dead mob entries as soon as cleanup runs.")
                .defineInRange("battleStatsDeadEntryRetentionTicks", 1200, 0, Integer.MAX_VALUE);

        // Default IDs come from many other mods; entries for mods that are not present still pass,
        // since the validator checks only that each element is a String.
        BATTLE_STATS_HIDDEN_ENTITY_TYPES = builder.comment(
                        "Entity types that should not be shown in individual mob statistics.",
                        "These mobs can still be tracked for team membership and kills, but their individual damage and stat row will be hidden.",
                        "Use full entity IDs such as minecraft:vex or modid:entityid.")
                .defineList("battleStatsHiddenEntityTypes",
                        List.of(
                                "minecraft:vex",
                                "tf2_mobs:red_dispenser",
                                "tf2_mobs:blu_dispenser",
                                "tf2_mobs:red_sentry",
                                "tf2_mobs:blu_sentry",
                                "mna:greater_animus",
                                "blue_skies:artificial_golem",
                                "eeeabsmobs:corpse",
                                "eeeabsmobs:corpse_villager",
                                "masquerader_mod:masquerader_clone",
                                "jerotesvillage:thorn_spike",
                                "jerotesvillage:wonderlin_warrior",
                                "fathomless:crimson_monolith",
                                "fathomless:accursed_fireball",
                                "fathomless:crushing_beam",
                                "torchesbecomesunlight:rosmontis_living_installation",
                                "torchesbecomesunlight:rosmontis_installation",
                                "torchesbecomesunlight:turret",
                                "graveyard:falling_corpse",
                                "salmonsgenesisreincarnation:nether_phantom",
                                "aquamirae:poisoned_chakra",
                                "aquamirae:maze_rose",
                                "illageandspillage:kaboomer",
                                "illageandspillage:crashager",
                                "illageandspillage:dispenser",
                                "illageandspillage:faker",
                                "mowziesmobs:umvuthana_crane"
                        ),
                        value -> value instanceof String);

        // Separate from highPriorityMobMinMaxHealth: by the two descriptions, a mob with 20 max
        // health is displayed here (20 >= 12) yet still counts as weak for pathfinding (20 < 120).
        BATTLE_STATS_MIN_DISPLAYED_MAX_HEALTH = builder.comment(
                        "Minimum maximum health required for a mob to appear in individual statistics.",
                        "Mobs with less maximum health than this value are hidden from the individual mob list.",
                        "They may still count as team members and may still contribute to team kills.")
                .defineInRange("minHealthRequiredToBeDisplayedInStats", 12.0, 0.0, Double.MAX_VALUE);

        // Closes battleStats before the raids section opens.
        builder.pop();

        builder.comment("Settings related to custom raids, raiders, and Raid Maker.")
                .push("raids");

        // The validator checks only for String, so IDs are not parsed here and a malformed ID
        // still passes.
        EXTRA_RAIDER_ENTITY_TYPES = builder.comment(
                        "Entity type IDs that should have vanilla #minecraft:raiders tag.")
                .defineList("extraRaiderEntityTypes",
                        List.of(
                                "call_of_drowner:tide_raiser",
                                "mechapillagerboss:mecha_pillager_boss_x_145",
                                "better_dungeons:illager_grunt",
                                "better_dungeons:redstone_monstrosity",
                                "irons_spellbooks:archevoker",
                                "mutant_iceologer:mutant_iceologer",
                                "blue_skies:alchemist",
                                "blue_skies:summoner",
                                "blue_skies:artificial_golem"
                        ),
                        value -> value instanceof String);

        // Range 0..512 blocks; 0 is accepted by the range.
        CUSTOM_RAID_MAX_SPAWN_RADIUS = builder.comment("Maximum blocks away from the center of a custom raid mobs can spawn in ideal conditions.")
                .defineInRange("customRaidMaxSpawnRadius", 96, 0, 512);

        // Range 1..256; the floor of 1 keeps at least one wave possible.
        RAID_MAKER_MAX_WAVES = builder.comment("Maximum number of waves that can be created in a Raid Maker.")
                .defineInRange("raidMakerMaxWaves", 16, 1, 256);

        builder.pop();

        // Opens the mobCamera section holding the exclusion list and the five mode toggles.
        builder.comment("Settings for available mob camera modes.")
                .push("mobCamera");

        // Unlike the String-only lists, this validator also requires ResourceLocation.tryParse to
        // succeed, so an element with uppercase letters or spaces fails; defineListAllowEmpty lets
        // the list be cleared so no type is excluded, and the default also excludes this mod's own
        // respawn cube entity.
        MOB_CAMERA_EXCLUDED_MOB_TYPES = builder.comment(
                        "Entity types that cannot be observed with the Mob Camera.")
                .defineListAllowEmpty("mobCameraExcludedMobTypes",
                        List.of(
                                "minecraft:vex",
                                "tf2_mobs:red_sentry",
                                "tf2_mobs:red_dispenser",
                                "tf2_mobs:red_teleporter",
                                "tf2_mobs:blu_sentry",
                                "tf2_mobs:blu_dispenser",
                                "tf2_mobs:blu_teleporter",
                                "mob_battle_plus:respawn_cube"
                        ),
                        value -> value instanceof String string && ResourceLocation.tryParse(string) != null);

        // Five independent mode toggles follow; nothing here requires at least one to stay true,
        // so readers may see all modes disabled.
        ENABLE_MOB_CAMERA_SHOULDER_MODE = builder.comment("Allows the Shoulder mob camera mode to appear in item rotation.")
                .define("enableShoulderMode", true);

        ENABLE_MOB_CAMERA_ORBIT_MODE = builder.comment("Allows the Orbit mob camera mode to appear in item rotation.")
                .define("enableOrbitMode", true);

        ENABLE_MOB_CAMERA_TOP_DOWN_MODE = builder.comment("Allows the Top-down mob camera mode to appear in item rotation.")
                .define("enableTopDownMode", true);

        // The only camera mode that is off by default.
        ENABLE_MOB_CAMERA_MOVING_TRACKING_MODE = builder.comment("Allows the Moving tracking mob camera mode to appear in item rotation.")
                .define("enableMovingTrackingMode", false);

        ENABLE_MOB_CAMERA_FIRST_PERSON_MODE = builder.comment("Allows the First-person mob camera mode to appear in item rotation.")
                .define("enableFirstPersonMode", true);

        // Closes mobCamera; the respawnCube section follows.
        builder.pop();

        builder.comment("Settings related to Cube Of Respawn")
                .push("respawnCube");

        // Double range 1.0..256.0 blocks; the 1.0 floor keeps the radius positive.
        RESPAWN_CUBE_CONTROL_RADIUS = builder.comment(
                        "Radius in blocks around a Cube Of Respawn used for capturing allied living entities and guarding the cube.")
                .defineInRange("controlRadius", 32.0, 1.0, 256.0);

        // Validated with ResourceLocation.tryParse like the mob camera list; its defaults are that
        // list without the respawn cube's own entry.
        RESPAWN_CUBE_NON_RESPAWNABLE_ENTITIES = builder.comment(
                        "Entity types that can be captured by a Cube Of Respawn but will never be respawned after death.")
                .defineListAllowEmpty("nonRespawnableEntities",
                        List.of(
                                "minecraft:vex",
                                "tf2_mobs:red_sentry",
                                "tf2_mobs:red_dispenser",
                                "tf2_mobs:red_teleporter",
                                "tf2_mobs:blu_sentry",
                                "tf2_mobs:blu_dispenser",
                                "tf2_mobs:blu_teleporter"
                        ),
                        value -> value instanceof String string && ResourceLocation.tryParse(string) != null);

        RESPAWN_CUBE_CAPTURE_POINT_TARGET_REQUIRES_LOS = builder.comment(
                        "Whether mobs fighting for Capture Points require direct line of sight when searching for enemy targets.",
                        "When enabled, mobs participating in Capture Point battles will not spot enemies through solid blocks.")
                .define("capturePointTargetRequiresLineOfSight", true);

        // Ticks in 0..72000; the upper bound is 72000 / 20 = 3600 seconds, and the default 300
        // adds 15 seconds.
        RESPAWN_CUBE_CAPTURE_POINT_LOSS_RESPAWN_PENALTY = builder.comment(
                        "Additional respawn delay in ticks applied to mobs already waiting to respawn when their team loses a Capture Point.",
                        "Set to 0 to disable this penalty.")
                .defineInRange("capturePointLossRespawnPenalty", 300, 0, 72000);

        // Stored as a percentage in 0.0..100.0 rather than a fraction; by the description, the
        // default 2.0 on a cube with 500 max health would be 500 * 2.0 / 100 = 10 health per
        // second.
        RESPAWN_CUBE_CAPTURE_POINT_DOMINATION_DAMAGE_PERCENT = builder.comment(
                        "Percentage of maximum health lost each second by Cube Of Respawn whose team lost control all loaded Capture Points.",
                        "Set to 0 to disable Capture Point domination damage.")
                .defineInRange("capturePointDominationDamagePercent", 2.0, 0.0, 100.0);

        // Range 1..72000 ticks; the floor of 1 keeps the required progress nonzero, and the
        // default 200 is 10 seconds of holding the point.
        RESPAWN_CUBE_CAPTURE_POINT_REQUIRED_PROGRESS = builder.comment(
                        "Number of ticks a single team must remain on a Capture Point to capture it.")
                .defineInRange("capturePointRequiredProgress", 200, 1, 72000);

        builder.pop();

        // Opens misc, which mixes team, effect and boss bar settings under one path.
        builder.comment("Miscellaneous gameplay and compatibility settings.")
                .push("misc");

        RANDOMIZE_NEW_TEAM_COLORS = builder.comment(
                        "Assigns a random color to teams created manually with the /team command.")
                .define("randomizeNewTeamColors", true);

        // One effect ID by default; checked only as a String, and as a defineList it is not
        // accepted empty.
        PREVENTED_MOB_EFFECTS = builder.comment(
                        "Effect IDs that mobs are not allowed to receive.")
                .defineList("preventedMobEffects",
                        List.of("legendary_monsters:soul_fracture"),
                        value -> value instanceof String);

        ENABLE_TARGET_BASED_TEAM_INHERITANCE = builder.comment(
                        "Allows newly spawned mobs to inherit a team from nearby mobs that are attacking the same target.",
                        "This helps summoned minions join their owner's team even when the mod that spawned them does not set a team or owner directly.",
                        "This is an advanced compatibility feature and may occasionally assign a team incorrectly in chaotic battles.")
                .define("enableTargetBasedTeamInheritance", true);

        // Double range 1.0..128.0 blocks; the default 18.0 is the search radius around the newly
        // spawned mob described above.
        TARGET_BASED_TEAM_INHERITANCE_RADIUS = builder.comment(
                        "Search radius for target-based team inheritance.",
                        "When a new mob has a target, the mod searches this many blocks around it for another mob with the same target and a team.",
                        "Higher values may improve compatibility, but can also increase the chance of incorrect team inheritance.")
                .defineInRange("targetBasedTeamInheritanceRadius", 18.0, 1.0, 128.0);

        // String-only check; the defaults name the same raid and raiders teams that
        // advancedMobPathfindingTeams includes.
        TEAM_BOSS_BAR_EXCLUDED_TEAMS = builder.comment(
                        "Team names that should never receive a team boss bar.")
                .defineList("teamBossBarExcludedTeams",
                        List.of("raid", "raiders"),
                        value -> value instanceof String);

        builder.pop();

        // Opens the targeting section, which also holds the alliance and combat memory settings.
        builder.comment("Rules that affect how mobs choose and keep combat targets.")
                .push("targeting");

        ENABLE_MOB_BATTLE_TARGET_GOAL_REPLACEMENT = builder.comment(
                        "Replaces Mob Battle Mod's target AI goal with Mob Battle Plus's implementation.",
                        "The original Mob Battle Mod goal can sometimes cause mobs to briefly forget nearby targets.",
                        "The replacement also searches for targets across a larger vertical distance.",
                        "Disable this option to keep Mob Battle Mod's original targeting AI for mobs in a team unchanged.")
                .define("enableMobBattleTargetGoalReplacement", true);

        // The untargetableEntityTypes description says that list works only while this toggle is
        // true, so turning it off changes that list's effect as well.
        ENABLE_RETALIATION_TARGET_SWITCHING = builder.comment(
                            "Allows mobs to reconsider their target when damaged by another attacker.",
                            "Without this behavior, mobs can remain locked onto their current target and may never switch to a new attacker.",
                            "This is especially useful in battles involving more than two participants.",
                            "Disable this option to prevent Mob Battle Plus from changing targets in response to damage.")
                .define("enableRetaliationTargetSwitching", true);

        UNTARGETABLE_ENTITY_TYPES = builder.comment(
                        "Entity types that mobs should never choose as attack targets.",
                        "Works only if enableRetaliationTargetSwitching is True")
                .defineList("untargetableEntityTypes",
                        List.of(
                                "minecraft:armor_stand",
                                "graveyard:falling_corpse",
                                "aquamirae:poisoned_chakra",
                                "aquamirae:maze_rose",
                                "mofus_better_end_:amethysttrap",
                                "fathomless:possessed_dagger",
                                "ydtwo:flame_construct",
                                "the_faint_radiance:radiance"
                        ),
                        value -> value instanceof String);

        // Counterweight to retaliation switching: a listed type keeps being targeted even when the
        // mob is hit by someone else.
        RETALIATION_PROTECTED_TARGET_ENTITY_TYPES = builder.comment(
                        "Entity types that mobs should keep targeting even when attacked by another entity.",
                        "Useful in cases when some mob is invincible until its minions are killed.")
                .defineList("retaliationProtectedTargetEntityTypes",
                        List.of(
                                "goety:obsidian_monolith",
                                "mowziesmobs:umvuthana_crane",
                                "meetyourfight:rose_spirit"
                        ),
                        value -> value instanceof String);

        // Empty by default, so no alliances exist unless the file adds them; each element is a
        // single pair, so a team allied with two others needs two elements.
        ALLIED_TEAMS = builder.comment(
                        "Pairs of teams that should treat each other as allies.",
                        "Use this format \"team1|team2\".")
                .defineListAllowEmpty("alliedTeams", List.of(), value -> {
                    // Rejects non-string elements before any indexOf call; the pattern also binds
                    // string for the checks below.
                    if (!(value instanceof String string)) {
                        return false;
                    }
                    // Index of the first '|', or -1 when there is none, which then fails the > 0
                    // test.
                    int separator = string.indexOf('|');
                    // Together the three tests demand exactly one '|' with text on both sides:
                    // "red|blue" gives 3, lastIndexOf 3, and 3 < 8 - 1, so it passes; "|blue"
                    // fails at 0, "red|" fails because 3 is not < 3, and "a|b|c" fails since
                    // lastIndexOf is 3, not 1. Spaces are not trimmed, so "red | blue" passes with
                    // them kept.
                    return separator > 0 && separator == string.lastIndexOf('|') && separator < string.length() - 1;
                });

        ENABLE_COMBAT_MEMORY_EVENTS = builder.comment(
                        "Lets mobs remember a target they lost and take it back, and refuse invalid target changes.")
                .define("enableCombatMemoryEvents", true);

        // Same default 120.0 as highPriorityMobMinMaxHealth but a separate key, so changing one
        // leaves the other as it was.
        COMBAT_MEMORY_REFRESH_MIN_MAX_HEALTH = builder.comment(
                        "Minimum maximum health for a mob to keep its combat memory refreshed every few ticks.")
                .defineInRange("combatMemoryRefreshMinMaxHealth", 120.0, 0.0, Double.MAX_VALUE);

        // Both combat memory lists use defineListAllowEmpty with empty defaults and String-only
        // checks, so unlike most lists above they start empty and may stay empty.
        COMBAT_MEMORY_EXCLUDED_ENTITY_TYPES = builder.comment(
                        "Entity types that never use combat memory.",
                        "Use full entity IDs such as minecraft:vex or modid:entityid.")
                .defineListAllowEmpty("combatMemoryExcludedEntityTypes", List.of(),
                        value -> value instanceof String);

        COMBAT_MEMORY_IGNORED_TARGET_ENTITY_TYPES = builder.comment(
                        "Entity types that are never remembered as targets.")
                .defineListAllowEmpty("combatMemoryIgnoredTargetEntityTypes", List.of(),
                        value -> value instanceof String);

        // Closes targeting; only the experimental section remains.
        builder.pop();

        // Opens experimental; its stuck recovery entries work together, with the team toggle
        // deciding whether the allowed team list applies.
        builder.comment("Experimental features that may produce unusual gameplay behavior and are disabled by default.")
                .push("experimental");

        // Double range 1.0..240.0 blocks for the teleport distance.
        EXPERIMENTAL_MOB_STUCK_RECOVERY_DISTANCE = builder.comment(
                        "Maximum distance in blocks a mob may be teleported when escaping a navigation deadlock.")
                .defineInRange("mobStuckRecoveryDistance", 16.0, 1.0, 240.0);

        // Range 20..1200 ticks, so checks run at most once per second and at least once per
        // minute; the default 160 is every 8 seconds.
        EXPERIMENTAL_MOB_STUCK_RECOVERY_INTERVAL = builder.comment(
                        "How often, in ticks, mobs are checked for navigation deadlocks.")
                .defineInRange("mobStuckRecoveryInterval", 160, 20, 1200);

        // When true, the description ties eligibility to the allowed team list below, whose
        // default is empty.
        EXPERIMENTAL_MOB_STUCK_RECOVERY_REQUIRE_TEAM = builder.comment(
                            "Whether mobs must belong to one of the explicitly allowed teams to use experimental stuck recovery.",
                            "When false, any mob that can walk can use this.",
                            "When true, only mobs in a team can.")
                .define("mobStuckRecoveryRequireTeam", true);

        // Plain team names with a String-only check; an empty list is accepted.
        EXPERIMENTAL_MOB_STUCK_RECOVERY_ALLOWED_TEAMS = builder.comment(
                        "Team names allowed to use experimental stuck recovery.")
                .defineListAllowEmpty(
                        "mobStuckRecoveryAllowedTeams",
                        List.of(),
                        value -> value instanceof String);

        // Final pop returns the builder to the root, which must happen before build() so that no
        // section is left open.
        builder.pop();

        // Built once, after every entry has been defined; all the handles above belong to this
        // spec.
        SPEC = builder.build();
    }

}
