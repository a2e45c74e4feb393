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
import net.minecraft.world.phys.Vec3;

/** Makes damage sources for a level. The stand-in's damage types are fixed here, not loaded. */
public class DamageSources {
    private static final Map<ResourceKey<DamageType>, Holder<DamageType>> TYPES = new HashMap<>();

    static {
        type(DamageTypes.IN_FIRE, "inFire", 0.1F);
        type(DamageTypes.ON_FIRE, "onFire", 0.0F);
        type(DamageTypes.LAVA, "lava", 0.1F);
        type(DamageTypes.IN_WALL, "inWall", 0.0F);
        type(DamageTypes.DROWN, "drown", 0.0F);
        type(DamageTypes.STARVE, "starve", 0.0F);
        type(DamageTypes.FALL, "fall", 0.0F);
        type(DamageTypes.FELL_OUT_OF_WORLD, "outOfWorld", 0.0F);
        type(DamageTypes.GENERIC, "generic", 0.0F);
        type(DamageTypes.MAGIC, "magic", 0.0F);
        type(DamageTypes.WITHER, "wither", 0.0F);
        type(DamageTypes.EXPLOSION, "explosion", 0.1F);
        type(DamageTypes.PLAYER_EXPLOSION, "explosion.player", 0.1F);
        type(DamageTypes.MOB_ATTACK, "mob", 0.1F);
        type(DamageTypes.MOB_ATTACK_NO_AGGRO, "mob", 0.1F);
        type(DamageTypes.PLAYER_ATTACK, "player", 0.1F);
        type(DamageTypes.ARROW, "arrow", 0.1F);
        type(DamageTypes.MOB_PROJECTILE, "mob", 0.1F);
        type(DamageTypes.INDIRECT_MAGIC, "indirectMagic", 0.0F);
        type(DamageTypes.THORNS, "thorns", 0.1F);
        type(DamageTypes.SONIC_BOOM, "sonic_boom", 0.0F);
        type(DamageTypes.GENERIC_KILL, "genericKill", 0.0F);
    }

    public DamageSources(RegistryAccess registryAccess) {
    }

    private static void type(ResourceKey<DamageType> key, String msgId, float exhaustion) {
        TYPES.put(key, new Holder.Reference<>(key, new DamageType(msgId, exhaustion)));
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

    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource inWall() { return source(DamageTypes.IN_WALL); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource starve() { return source(DamageTypes.STARVE); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource noAggroMobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK_NO_AGGRO, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity owner) { return source(DamageTypes.MOB_PROJECTILE, projectile, owner); }
    public DamageSource indirectMagic(Entity cause, @Nullable Entity owner) { return source(DamageTypes.INDIRECT_MAGIC, cause, owner); }
    public DamageSource thorns(Entity attacker) { return source(DamageTypes.THORNS, attacker); }
    public DamageSource sonicBoom(Entity attacker) { return source(DamageTypes.SONIC_BOOM, attacker); }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }

    public DamageSource explosion(Vec3 position) { return new DamageSource(holder(DamageTypes.EXPLOSION), position); }
}
