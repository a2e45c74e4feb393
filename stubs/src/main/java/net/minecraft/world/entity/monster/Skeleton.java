// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A bow monster: shoots arrows at players and at whoever hurts it. */
public class Skeleton extends Monster implements RangedAttackMob {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(4, new RangedBowAttackGoal<>(this, 1.0D, 20, 15.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Fires an arrow from eye height straight at the target's middle. */
    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        Arrow arrow = new Arrow(EntityType.ARROW, level());
        arrow.setOwner(this);
        arrow.setPos(getX(), getEyeY() - 0.1D, getZ());
        Vec3 aim = new Vec3(target.getX() - getX(), target.getY(0.3333D) - arrow.getY(), target.getZ() - getZ());
        // Aim a little high to make up for the arrow's fall.
        aim = aim.add(0.0D, aim.horizontalDistance() * 0.2D, 0.0D);
        arrow.shoot(aim.x, aim.y, aim.z, 1.6F, 0.0F);
        level().addFreshEntity(arrow);
    }
}
