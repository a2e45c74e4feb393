// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Pre: just before health is taken (the damage may be changed). Post: after, with what was taken. */
public abstract class LivingDamageEvent extends LivingEvent {
    private final DamageSource source;
    private final float originalDamage;

    private LivingDamageEvent(LivingEntity entity, DamageSource source, float originalDamage) {
        super(entity);
        this.source = source;
        this.originalDamage = originalDamage;
    }

    public DamageSource getSource() { return source; }

    public float getOriginalDamage() { return originalDamage; }

    public static class Pre extends LivingDamageEvent {
        private float newDamage;

        public Pre(LivingEntity entity, DamageSource source, float damage) {
            super(entity, source, damage);
            this.newDamage = damage;
        }

        public float getNewDamage() { return newDamage; }

        public void setNewDamage(float newDamage) { this.newDamage = newDamage; }
    }

    public static class Post extends LivingDamageEvent {
        private final float newDamage;

        public Post(LivingEntity entity, DamageSource source, float originalDamage, float newDamage) {
            super(entity, source, originalDamage);
            this.newDamage = newDamage;
        }

        public float getNewDamage() { return newDamage; }

        public float getBlockedDamage() { return 0.0F; }

        public float getShieldDamage() { return 0.0F; }
    }
}
