package com.pelmerio.mob_battle_plus.common.registry;

import com.pelmerio.mob_battle_plus.common.tools.respawn_cube.RespawnCubeEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity types of the mod. The respawn cube is the only one. Its attributes are registered here
 * too, on the mod event bus.
 */
@EventBusSubscriber(modid = "mob_battle_plus", bus = EventBusSubscriber.Bus.MOD)
public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "mob_battle_plus");

    /**
     * The id "respawn_cube" is what the config's mob camera exclusions name as
     * mob_battle_plus:respawn_cube, so renaming it also breaks that default. MISC keeps the cube
     * out of natural spawning and the mob caps. The box is one block wide and one and a half
     * high: the base model is 14 pixels wide and the floating cube tops out at about 19 pixels,
     * both drawn 1.2 times larger by the renderer.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RespawnCubeEntity>> RESPAWN_CUBE =
            ENTITIES.register("respawn_cube",
                    () -> EntityType.Builder.of(RespawnCubeEntity::new, MobCategory.MISC)
                            .sized(1.0F, 1.5F)
                            .build("respawn_cube"));

    /**
     * A living entity type without registered attributes cannot be created, so this must run
     * before any cube spawns. The event is posted after the entity types are registered, so
     * get() is valid here.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(RESPAWN_CUBE.get(), RespawnCubeEntity.createAttributes().build());
    }
}
