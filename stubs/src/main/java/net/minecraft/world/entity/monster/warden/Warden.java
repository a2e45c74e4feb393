// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.monster.warden;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** A brute that grows angry at suspects; it attacks the one it is most angry at once that reaches ANGRY. */
public class Warden extends Monster {
    private static final int MAX_ANGER = 150;
    private final Map<UUID, Integer> anger = new HashMap<>();

    public Warden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ATTACK_DAMAGE, 30.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2D, true));
    }

    public void increaseAngerAt(@Nullable Entity entity, int amount, boolean playListeningSound) {
        if (entity == null || entity == this || !(entity instanceof LivingEntity)) {
            return;
        }
        int total = Math.min(MAX_ANGER, anger.getOrDefault(entity.getUUID(), 0) + amount);
        anger.put(entity.getUUID(), total);
        if (AngerLevel.byAnger(total).isAngry() && entity instanceof LivingEntity living && getTarget() != living) {
            setTarget(living);
        }
    }

    /** Attacks the target at once (the anger it already has toward it is kept). */
    public void setAttackTarget(LivingEntity target) {
        getBrain().setMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.ATTACK_TARGET, target);
        setTarget(target);
    }
}
