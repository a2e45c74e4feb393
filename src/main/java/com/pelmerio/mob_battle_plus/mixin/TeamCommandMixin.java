package com.pelmerio.mob_battle_plus.mixin;

import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;
import com.pelmerio.mob_battle_plus.common.util.TemporaryTeamUtil;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.PlayerTeam;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives a team made with /team add a random colour. Teams the mod makes itself are not touched.
 */
@Mixin(targets = "net.minecraft.server.commands.TeamCommand")
public abstract class TeamCommandMixin {
    /**
     * Runs once the team exists; a name already taken throws before this point.
     */
    @Inject(
            method = "createTeam(Lnet/minecraft/commands/CommandSourceStack;Ljava/lang/String;Lnet/minecraft/network/chat/Component;)I",
            at = @At("RETURN")
    )
    private static void mobBattlePlus$randomizeNewTeamColor(CommandSourceStack source, String name, Component displayName,
                                                            CallbackInfoReturnable<Integer> cir) {
        if (!ModCommonConfig.RANDOMIZE_NEW_TEAM_COLORS.get()) {
            return;
        }

        PlayerTeam team = source.getServer().getScoreboard().getPlayerTeam(name);
        if (team != null) {
            team.setColor(TemporaryTeamUtil.randomColor(source.getLevel()));
        }
    }
}
