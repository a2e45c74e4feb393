// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** One hit: its damage type, the entity that dealt it directly and the one that caused it. */
public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }

    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    /** The entity that caused the hit (an arrow's shooter). */
    @Nullable
    public Entity getEntity() { return causingEntity; }

    /** The entity that touched the target (the arrow). */
    @Nullable
    public Entity getDirectEntity() { return directEntity; }

    public String getMsgId() { return type.value().msgId(); }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }

    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String base = "death.attack." + getMsgId();
        Entity killer = causingEntity != null ? causingEntity : directEntity;
        if (killer == null) {
            LivingEntity credit = killed.getKillCredit();
            return credit != null
                    ? Component.translatable(base + ".player", killed.getDisplayName(), credit.getDisplayName())
                    : Component.translatable(base, killed.getDisplayName());
        }
        return Component.translatable(base, killed.getDisplayName(), killer.getDisplayName());
    }

    @Override
    public String toString() {
        return "DamageSource (" + getMsgId() + ")";
    }
}
