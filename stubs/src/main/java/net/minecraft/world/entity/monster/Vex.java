// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

/** A summoned flying minion; its owner is the mob that summoned it. */
public class Vex extends Monster implements TraceableEntity {
    @Nullable
    private Mob owner;

    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 14.0D).add(Attributes.ATTACK_DAMAGE, 4.0D);
    }

    @Override
    protected void registerGoals() {
        // A plain melee goal, with no charge, no random flight and no copying of the owner's
        // target, all of which the real vex has.
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0D, true));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    @Nullable
    public Mob getOwner() { return owner; }

    public void setOwner(@Nullable Mob owner) { this.owner = owner; }
}
