// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;

/**
 * The attribute suppliers of each living entity type. The stand-in's own types have theirs here; mods add
 * theirs through EntityAttributeCreationEvent, which the host fires and then hands to {@link #put}.
 */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.EVOKER, net.minecraft.world.entity.monster.Evoker.createAttributes().build());
        SUPPLIERS.put(EntityType.PILLAGER, net.minecraft.world.entity.monster.Pillager.createAttributes().build());
        SUPPLIERS.put(EntityType.RAVAGER, net.minecraft.world.entity.monster.Ravager.createAttributes().build());
        SUPPLIERS.put(EntityType.VINDICATOR, net.minecraft.world.entity.monster.Vindicator.createAttributes().build());
        SUPPLIERS.put(EntityType.WITCH, net.minecraft.world.entity.monster.Witch.createAttributes().build());
        SUPPLIERS.put(EntityType.ENDER_DRAGON, EnderDragon.createAttributes().build());
        SUPPLIERS.put(EntityType.PIG, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0D).add(Attributes.MOVEMENT_SPEED, 0.25D).build());
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityType.SKELETON, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25D).build());
        SUPPLIERS.put(EntityType.VEX, Vex.createAttributes().build());
        SUPPLIERS.put(EntityType.WARDEN, Warden.createAttributes().build());
        SUPPLIERS.put(EntityType.ZOMBIE, Zombie.createAttributes().build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) {
            // A living type without attributes here was never given any through EntityAttributeCreationEvent.
            throw new IllegalStateException("No attributes registered for " + type);
        }
        return supplier;
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    /** Host side of EntityAttributeCreationEvent. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
