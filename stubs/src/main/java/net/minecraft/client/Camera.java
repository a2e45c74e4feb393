// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client;

import javax.annotation.Nullable;

import com.pelmerio.mob_battle_plus.mixin.client.CameraAccessor;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/**
 * Where the view is and where it looks. setup puts it at the entity's eyes; the mod's camera hook
 * then overwrites position and rotation through CameraAccessor, which this class implements as the
 * mod's mixin would make it do. Only the yaw of the rotation is kept (nothing reads the pitch).
 */
public class Camera implements CameraAccessor {
    @Nullable
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float yRot;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
        setRotation(entity.getYRot(), entity.getXRot());
        setPosition(entity.getEyePosition(partialTick));
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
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

    public float getYRot() { return yRot; }

    @Nullable
    public Entity getEntity() { return entity; }
}
