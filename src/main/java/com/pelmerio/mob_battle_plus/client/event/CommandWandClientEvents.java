package com.pelmerio.mob_battle_plus.client.event;

import com.pelmerio.mob_battle_plus.common.net.CommandWandExecutePacket;
import com.pelmerio.mob_battle_plus.common.tools.command_wand.CommandWandItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Attacking with the command wand in the main hand runs its first command on the server, or its
 * second with shift held. The server reads the wand from the main hand too.
 */
@EventBusSubscriber(modid = "mob_battle_plus", value = Dist.CLIENT)
public final class CommandWandClientEvents {
    private CommandWandClientEvents() {}

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !event.isAttack()
                || !(player.getMainHandItem().getItem() instanceof CommandWandItem)) {
            return;
        }

        PacketDistributor.sendToServer(new CommandWandExecutePacket(player.isShiftKeyDown()));
        event.setSwingHand(false);
        event.setCanceled(true);
    }
}
