package com.pelmerio.mob_battle_plus.mixin;

import com.pelmerio.mob_battle_plus.common.util.AdvancedMobPathfindingHelper;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Gives whitelisted mobs a wider follow range and a larger visited-node limit when a path is made.
 */
@Mixin(PathNavigation.class)
public abstract class PathNavigationMixin {
    @Shadow
    @Final
    protected Mob mob;

    @Shadow private float maxVisitedNodesMultiplier;

    /**
     * The wider range also widens the region the path is searched in.
     */
    @ModifyVariable(
            method = "createPath(Ljava/util/Set;IZIF)Lnet/minecraft/world/level/pathfinder/Path;",
            at = @At("HEAD"),
            argsOnly = true
    )
    private float mobBattlePlus$widenFollowRange(float followRange) {
        return AdvancedMobPathfindingHelper.getAdvancedFollowRange(this.mob, followRange);
    }

    /**
     * Reads the multiplier where it is handed to the path finder, so it runs only when a search is
     * really made and the helper's cooldown and budget count searches.
     */
    @Redirect(
            method = "createPath(Ljava/util/Set;IZIF)Lnet/minecraft/world/level/pathfinder/Path;",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/minecraft/world/entity/ai/navigation/PathNavigation;maxVisitedNodesMultiplier:F",
                    opcode = Opcodes.GETFIELD
            )
    )
    private float mobBattlePlus$raiseMaxVisitedNodes(PathNavigation navigation, Set<BlockPos> targets) {
        return AdvancedMobPathfindingHelper.getAdvancedMaxVisitedNodesMultiplier(this.mob, this.maxVisitedNodesMultiplier, targets);
    }
}
