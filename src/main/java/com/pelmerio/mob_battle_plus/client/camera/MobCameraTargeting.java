/*
 * Finds the mob the local player is looking at, up to 32 blocks away. It casts the eye ray against
 * entities inside a box swept along that ray and keeps only living mobs that the shared target
 * rules allow to be observed.
 */
package com.pelmerio.mob_battle_plus.client.camera;

import com.pelmerio.mob_battle_plus.common.tools.mob_camera.MobCameraTargetRules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class MobCameraTargeting {

    /**
     * Used as the ray length and, squared, as the maximum hit distance.
     */
    public static final double TARGETING_RANGE = 32.0D;

    private MobCameraTargeting() {
    }

    @Nullable
    public static Mob findTarget() {
        Minecraft minecraft = Minecraft.getInstance();

        LocalPlayer player = minecraft.player;

        // Yields no target while no player or world is loaded.
        if (player == null || minecraft.level == null) {
            return null;
        }

        Vec3 eyePosition = player.getEyePosition();
        Vec3 lookVec = player.getViewVector(1.0F);
        Vec3 endPosition = eyePosition.add(lookVec.scale(TARGETING_RANGE));

        // The player's box is stretched 32 blocks along the look direction and then padded by 1 on
        // every side, so entities close to the ray are candidates.
        AABB searchBox = player.getBoundingBox()
                .expandTowards(lookVec.scale(TARGETING_RANGE))
                .inflate(1.0D);

        EntityHitResult hitResult = ProjectileUtil.getEntityHitResult(
                player,
                eyePosition,
                endPosition,
                searchBox,
                MobCameraTargeting::isValidTarget,
                TARGETING_RANGE * TARGETING_RANGE
        );

        if (hitResult == null) {
            return null;
        }

        Entity entity = hitResult.getEntity();

        // The predicate already admits only mobs, so this pattern mainly narrows the type for the
        // return.
        if (entity instanceof Mob mob) {
            return mob;
        }

        return null;
    }

    /**
     * Rejects entities that are not mobs, are dead or are removed before the shared rules are
     * consulted.
     */
    private static boolean isValidTarget(Entity entity) {
        if (!(entity instanceof Mob mob)) {
            return false;
        }

        if (!mob.isAlive() || mob.isRemoved()) {
            return false;
        }

        return MobCameraTargetRules.canObserve(mob);
    }
}
