// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/** Makes damage sources for a level. The stand-in's damage types are fixed here, not loaded. */
public class DamageSources {
    private static final Map<ResourceKey<DamageType>, Holder<DamageType>> TYPES = new HashMap<>();

    static {
        type(DamageTypes.FELL_OUT_OF_WORLD, "outOfWorld");
        type(DamageTypes.GENERIC, "generic");
        type(DamageTypes.MAGIC, "magic");
        type(DamageTypes.MOB_ATTACK, "mob");
        type(DamageTypes.PLAYER_ATTACK, "player");
        type(DamageTypes.ARROW, "arrow");
        type(DamageTypes.INDIRECT_MAGIC, "indirectMagic");
        type(DamageTypes.GENERIC_KILL, "genericKill");
    }

    /**
     * Ignores the registry access: holders come from the fixed static table, while the game looks
     * each type up in the registry.
     */
    public DamageSources(RegistryAccess registryAccess) {
    }

    private static void type(ResourceKey<DamageType> key, String msgId) {
        TYPES.put(key, new Holder.Reference<>(key, new DamageType(msgId)));
    }

    private static Holder<DamageType> holder(ResourceKey<DamageType> key) {
        Holder<DamageType> holder = TYPES.get(key);
        if (holder == null) {
            throw new IllegalArgumentException("Unknown damage type " + key);
        }
        return holder;
    }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) { return new DamageSource(holder(key), entity); }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(holder(key), direct, causing);
    }

    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    /**
     * Builds a new source on each call, while the game creates its fixed sources once per instance
     * and returns the same object.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource indirectMagic(Entity cause, @Nullable Entity owner) { return source(DamageTypes.INDIRECT_MAGIC, cause, owner); }
}
