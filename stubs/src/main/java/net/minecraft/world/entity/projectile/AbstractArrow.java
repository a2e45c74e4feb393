// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import com.pelmerio.mob_battle_plus.mixin.AbstractArrowAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * An arrow. In flight it moves by its motion (falling 0.05 a tick) and hurts the first living entity its
 * path touches; once the block it enters is not air it sticks there, counting its life; it is removed
 * at a life of 1200.
 * (Implements the mod's accessor as the mixin would make it at load time.)
 */
public abstract class AbstractArrow extends Projectile implements AbstractArrowAccessor {
    protected boolean inGround;
    private int life;
    private double baseDamage = 2.0D;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1D, owner.getZ());
    }

    @Override
    public boolean mobBattlePlus$isInGround() { return inGround; }

    @Override
    public int mobBattlePlus$getLife() { return life; }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            tickDespawn();
            return;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        Entity hit = findHitEntity(from, to);
        if (hit != null) {
            onHitEntity(new EntityHitResult(hit));
            return;
        }
        // Only the block at the end point is tested, and the arrow sticks at that point; the game
        // clips the whole path against block shapes and stops at the surface it hits.
        BlockPos blockAt = BlockPos.containing(to.x, to.y, to.z);
        if (!level().getBlockState(blockAt).isAir()) {
            setPos(to.x, to.y, to.z);
            setDeltaMovement(Vec3.ZERO);
            inGround = true;
            return;
        }
        setPos(to.x, to.y, to.z);
        setDeltaMovement(motion.scale(0.99D).add(0.0D, -0.05D, 0.0D));
    }

    protected void tickDespawn() {
        life++;
        if (life >= 1200) {
            discard();
        }
    }

    @Nullable
    private Entity findHitEntity(Vec3 from, Vec3 to) {
        AABB swept = getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0D);
        Entity nearest = null;
        double nearestSqr = Double.MAX_VALUE;
        for (Entity candidate : level().getEntities(this, swept, this::canHitEntity)) {
            // The game's arrow can hit any entity that canHitEntity accepts; this stub skips every
            // one that is not living.
            if (!(candidate instanceof LivingEntity)) {
                continue;
            }
            AABB box = candidate.getBoundingBox().inflate(0.3D);
            if (box.clip(from, to).isEmpty() && !box.contains(from)) {
                continue;
            }
            double distance = from.distanceToSqr(candidate.position());
            if (distance < nearestSqr) {
                nearestSqr = distance;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /** Damage grows with speed: ceil(speed x base damage). */
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        // A critical arrow gets no random bonus damage here, unlike the game.
        float damage = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
        Entity owner = getOwner();
        if (target.hurt(damageSources().arrow(this, owner != null ? owner : this), damage)) {
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1D));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putShort("life", (short) life);
        tag.putBoolean("inGround", inGround);
        tag.putDouble("damage", baseDamage);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        life = tag.getShort("life");
        inGround = tag.getBoolean("inGround");
        if (tag.contains("damage", 99)) {
            baseDamage = tag.getDouble("damage");
        }
    }
}
