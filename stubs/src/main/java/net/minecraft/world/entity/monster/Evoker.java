// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A spellcaster raider: while it has a target it summons three vexes every 340 ticks. */
public class Evoker extends Monster {
    public Evoker(EntityType<? extends Evoker> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.5D)
                .add(Attributes.FOLLOW_RANGE, 12.0D)
                .add(Attributes.MAX_HEALTH, 24.0D);
    }

    @Override
    protected void registerGoals() {
        // Summoning vexes is the only spell here; the real evoker also casts fang attacks.
        goalSelector.addGoal(4, new SummonVexGoal());
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    private class SummonVexGoal extends Goal {
        private int nextCastTick;

        SummonVexGoal() {
            setFlags(EnumSet.noneOf(Flag.class));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = getTarget();
            return target != null && target.isAlive() && tickCount >= nextCastTick;
        }

        @Override
        public boolean canContinueToUse() { return false; }

        @Override
        public void start() {
            nextCastTick = tickCount + 340;
            // The vexes appear at once, with no casting warm-up, no check on how many vexes are
            // nearby and no limited lifetime, all of which the real summon spell has.
            for (int i = 0; i < 3; i++) {
                Vex vex = EntityType.VEX.create(level());
                if (vex == null) {
                    continue;
                }
                vex.moveTo(getX() + i - 1, getY() + 1.0D, getZ(), 0.0F, 0.0F);
                vex.setOwner(Evoker.this);
                vex.setTarget(getTarget());
                level().addFreshEntity(vex);
            }
        }
    }
}
