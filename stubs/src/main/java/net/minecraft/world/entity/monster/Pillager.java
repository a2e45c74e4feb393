// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A crossbow raider. */
public class Pillager extends Monster implements CrossbowAttackMob {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        // Unlike the real pillager, which fires through the crossbow it holds, this pillager makes
        // its arrow directly, so no crossbow item, ammunition or enchantment takes part.
        goalSelector.addGoal(3, new RangedCrossbowAttackGoal<>(this, 1.0D, 8.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Empty here; in the real game this sets the charging flag that the model shows.
     */
    @Override
    public void setChargingCrossbow(boolean charging) { }

    @Override
    public void onCrossbowAttackPerformed() { }

    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        Arrow arrow = new Arrow(this.level(), this);
        Vec3 aim = new Vec3(target.getX() - getX(), target.getY(0.3333D) - arrow.getY(), target.getZ() - getZ());
        // Aim a little high to make up for the arrow's fall.
        aim = aim.add(0.0D, aim.horizontalDistance() * 0.2D, 0.0D);
        arrow.shoot(aim.x, aim.y, aim.z, 3.15F, 0.0F);
        level().addFreshEntity(arrow);
    }
}
