/*
 * Wires the mod into the loader while it is constructed. Deferred registers for blocks, items,
 * entities, block entities, menus, attachments and creative tabs are attached to the mod bus, the
 * config specs and game rules are set up, and payload registration waits for its event. Gameplay
 * handlers go on the game bus as instances, beside two inline listeners for capture-point ticks
 * and refused mob effects. Rendering, model and scroll hooks are added only on the physical
 * client. Nothing is filled here: registries, payloads and renderers are populated later, when the
 * loader posts the matching events.
 */
package com.pelmerio.mob_battle_plus;

import com.pelmerio.mob_battle_plus.client.ClientModEvents;
import com.pelmerio.mob_battle_plus.client.event.TeamSpawnerModelEvents;
import com.pelmerio.mob_battle_plus.client.event.TickManipulatorClientEvents;
import com.pelmerio.mob_battle_plus.common.config.ModClientConfig;
import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;
import com.pelmerio.mob_battle_plus.common.event.AdvancedMobFollowRangeEvents;
import com.pelmerio.mob_battle_plus.common.event.BattleStatsEvents;
import com.pelmerio.mob_battle_plus.common.event.CombatMemoryEvents;
import com.pelmerio.mob_battle_plus.common.event.CombatRetaliationEvents;
import com.pelmerio.mob_battle_plus.common.event.CustomRaidEvents;
import com.pelmerio.mob_battle_plus.common.event.CustomRaidGoalEvents;
import com.pelmerio.mob_battle_plus.common.event.FfaModeWandEvents;
import com.pelmerio.mob_battle_plus.common.event.MinionTeamInheritanceEvents;
import com.pelmerio.mob_battle_plus.common.event.MobCameraBinderEvents;
import com.pelmerio.mob_battle_plus.common.event.MobCameraSoundRelayEvents;
import com.pelmerio.mob_battle_plus.common.event.MobDeathMessageEvents;
import com.pelmerio.mob_battle_plus.common.event.ProjectileCleanupEvents;
import com.pelmerio.mob_battle_plus.common.event.RaidMakerExampleTeamEvents;
import com.pelmerio.mob_battle_plus.common.event.SiegeDestinationGoalEvents;
import com.pelmerio.mob_battle_plus.common.event.TeamAssignerEvents;
import com.pelmerio.mob_battle_plus.common.event.TeamBossBarEvents;
import com.pelmerio.mob_battle_plus.common.event.TimeFreezeSyncEvents;
import com.pelmerio.mob_battle_plus.common.event.UntargetableEntityEvents;
import com.pelmerio.mob_battle_plus.common.net.ModNetwork;
import com.pelmerio.mob_battle_plus.common.registry.ModAttachments;
import com.pelmerio.mob_battle_plus.common.registry.ModBlockEntities;
import com.pelmerio.mob_battle_plus.common.registry.ModBlocks;
import com.pelmerio.mob_battle_plus.common.registry.ModCreativeTabs;
import com.pelmerio.mob_battle_plus.common.registry.ModEntities;
import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.registry.ModMenuTypes;
import com.pelmerio.mob_battle_plus.common.tools.respawn_cube.CapturePointTracker;
import com.pelmerio.mob_battle_plus.common.util.MobEffectBlocklistHelper;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Entry class. The loader constructs it once, with this mod's event bus; it joins the registries,
 * configs, game rules, payloads and handlers. Classes annotated with @EventBusSubscriber are
 * registered by the loader itself.
 */
@Mod(MobBattlePlus.MOD_ID)
public class MobBattlePlus {
    /**
     * Must equal the mod id the loader reads from the mod metadata. The packets, ModEntities and
     * the client subscribers repeat the literal string instead of this constant, so a rename has
     * to reach each of them.
     */
    public static final String MOD_ID = "mob_battle_plus";

    public MobBattlePlus(IEventBus modBus, ModContainer container) {
        // DeferredRegister.register only subscribes to the registry events, and the holders in
        // these classes stay unbound until those events fire, so calling get() on any of them
        // during this constructor would fail.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenuTypes.MENU_TYPES.register(modBus);
        ModAttachments.ATTACHMENT_TYPES.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);

        // Spec values cannot be read before the loader has loaded the files, which is why readers
        // such as TeamCommandMixin call get() when a command runs rather than at class load.
        container.registerConfig(ModConfig.Type.COMMON, ModCommonConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, ModClientConfig.SPEC);

        // The rules must exist before any world loads.
        ModGameRules.init();

        // The registrar for payload handlers exists only while RegisterPayloadHandlersEvent is
        // posted, so registration is passed in as a listener instead of being done now.
        modBus.addListener(RegisterPayloadHandlersEvent.class, ModNetwork::register);

        // Registering an instance binds its non-static @SubscribeEvent methods; static handlers on
        // these classes would not be picked up this way.
        NeoForge.EVENT_BUS.register(new AdvancedMobFollowRangeEvents());
        NeoForge.EVENT_BUS.register(new BattleStatsEvents());
        NeoForge.EVENT_BUS.register(new CombatMemoryEvents());
        NeoForge.EVENT_BUS.register(new CombatRetaliationEvents());
        NeoForge.EVENT_BUS.register(new CustomRaidEvents());
        NeoForge.EVENT_BUS.register(new CustomRaidGoalEvents());
        NeoForge.EVENT_BUS.register(new FfaModeWandEvents());
        NeoForge.EVENT_BUS.register(new MinionTeamInheritanceEvents());
        NeoForge.EVENT_BUS.register(new MobCameraBinderEvents());
        NeoForge.EVENT_BUS.register(new MobCameraSoundRelayEvents());
        NeoForge.EVENT_BUS.register(new MobDeathMessageEvents());
        NeoForge.EVENT_BUS.register(new ProjectileCleanupEvents());
        NeoForge.EVENT_BUS.register(new RaidMakerExampleTeamEvents());
        NeoForge.EVENT_BUS.register(new SiegeDestinationGoalEvents());
        NeoForge.EVENT_BUS.register(new TeamAssignerEvents());
        NeoForge.EVENT_BUS.register(new TeamBossBarEvents());
        NeoForge.EVENT_BUS.register(new TimeFreezeSyncEvents());
        NeoForge.EVENT_BUS.register(new UntargetableEntityEvents());

        // Domination damage from capture points, once per server level tick.
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, event -> {
            // LevelTickEvent is posted for client levels too, and once for each loaded dimension,
            // so capture points are ticked only on the server and separately per level.
            if (event.getLevel() instanceof ServerLevel serverLevel) {
                CapturePointTracker.tick(serverLevel);
            }
        });

        // Effects listed in the config are refused to mobs.
        NeoForge.EVENT_BUS.addListener(MobEffectEvent.Applicable.class, event -> {
            if (MobEffectBlocklistHelper.shouldPreventEffect(event.getEntity(), event.getEffectInstance())) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            }
        });

        // getDist is the physical side, so a single-player client with its integrated server takes
        // this branch and a dedicated server does not; client classes are referenced only inside
        // it.
        if (FMLLoader.getDist() == Dist.CLIENT) {
            // Registering the class binds its static @SubscribeEvent methods, separate from the
            // method references added explicitly below.
            modBus.register(ClientModEvents.class);
            modBus.addListener(FMLClientSetupEvent.class, ClientModEvents::registerItemProperties);
            modBus.addListener(EntityRenderersEvent.RegisterLayerDefinitions.class, ClientModEvents::registerLayerDefinitions);
            modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, ClientModEvents::registerRenderers);
            // A second listener on the same event, and both run; block entity renderers are
            // registered here, which the capture point's beam needs.
            modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, ClientModEvents::registerBlockEntityRenderers);
            // ModifyBakingResult is posted after models bake, so the team spawner's baked models
            // can be changed before they are used.
            modBus.addListener(ModelEvent.ModifyBakingResult.class, TeamSpawnerModelEvents::onModifyBakingResult);
            // Scrolling is a game event, not a mod lifecycle event, so it goes on the game bus; it
            // drives the shift+scroll rate stepping described for TickManipulatorItem.
            NeoForge.EVENT_BUS.addListener(InputEvent.MouseScrollingEvent.class, TickManipulatorClientEvents::onMouseScroll);
        }
    }
}
