// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client;

import javax.annotation.Nullable;

import com.pelmerio.mob_battle_plus.mixin.client.CameraAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/**
 * Where the view is and where it looks. setup puts it at the entity's eyes; the mod's camera hook
 * then overwrites position and rotation through CameraAccessor, which this class implements as the
 * mod's mixin would make it do.
 */
public class Camera implements CameraAccessor {
    private boolean initialized;
    @Nullable
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private float xRot;
    private float yRot;
    private boolean detached;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.initialized = true;
        this.entity = entity;
        this.detached = detached;
        setRotation(entity.getYRot(), entity.getXRot());
        setPosition(entity.getEyePosition(partialTick));
    }

    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
    }

    protected void setPosition(double x, double y, double z) {
        setPosition(new Vec3(x, y, z));
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
        this.blockPosition = BlockPos.containing(position.x, position.y, position.z);
    }

    @Override
    public void mobBattlePlus$setPosition(Vec3 position) {
        setPosition(position);
    }

    @Override
    public void mobBattlePlus$setRotation(float yaw, float pitch) {
        setRotation(yaw, pitch);
    }

    public Vec3 getPosition() { return position; }

    public BlockPos getBlockPosition() { return blockPosition; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    @Nullable
    public Entity getEntity() { return entity; }

    public boolean isInitialized() { return initialized; }

    public boolean isDetached() { return detached; }

    public void reset() {
        entity = null;
        initialized = false;
    }
}
