/*
 * Handles entities joining a level and, on the server only, attaches respawn cube goals to mobs
 * for which RespawnCubeAccess.hasRespawnCube is true; each failed check returns early before
 * RespawnCubeGoals.attach.
 */
package com.pelmerio.mob_battle_plus.common.event;

import com.pelmerio.mob_battle_plus.common.tools.respawn_cube.RespawnCubeAccess;
import com.pelmerio.mob_battle_plus.common.tools.respawn_cube.RespawnCubeGoals;

import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(
        modid = "mob_battle_plus",
        bus = EventBusSubscriber.Bus.GAME
)
public final class RespawnCubeGoalEvents {
    /**
     * Private so the class is never instantiated, since it only holds a static event handler.
     */
    private RespawnCubeGoalEvents() {
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide) {
            return;
        }

        // Goals can only be attached to a Mob, so other entities are skipped.
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }

        if (!RespawnCubeAccess.hasRespawnCube(mob)) {
            return;
        }

        RespawnCubeGoals.attach(mob);
    }
}
