package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.pelmerio.mob_battle_plus.ClientInput;
import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.screen.CommandWandScreen;
import com.pelmerio.mob_battle_plus.common.net.CommandWandSavePacket;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.tools.command_wand.CommandWandData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

@ExtendWith(TestHost.LeaveAfterEach.class)
class CommandWandTest {

    @AfterEach
    void releaseShift() {
        ClientInput.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
    }

    @Test
    void editedCommandsAreStoredAndAttackingRunsThemAsThePlayer() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Caster");
        ItemStack wand = new ItemStack(ModItems.COMMAND_WAND.get());
        TestHost.joinClientHolding(server, player, wand);

        CommandWandScreen screen = ClientInput.openByUsing(player, wand, CommandWandScreen.class);
        List<EditBox> fields = ClientInput.widgets(screen, EditBox.class);
        assertEquals(CommandWandData.DEFAULT_COMMAND, fields.get(0).getValue());
        assertEquals("", fields.get(1).getValue());
        ClientInput.type(fields.get(0), "/team add red ");
        ClientInput.type(fields.get(1), " team join red");
        ClientInput.click(ClientInput.widget(screen, Button.class));
        assertNull(Minecraft.getInstance().screen);
        assertEquals("/team add red", CommandWandData.getCommand(wand, false));
        assertEquals("team join red", CommandWandData.getCommand(wand, true));

        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, wand.copy());
        attack();
        assertNotNull(server.getScoreboard().getPlayerTeam("red"));
        assertNull(player.getTeam());
        ClientInput.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
        attack();
        assertEquals("red", player.getTeam().getName());
        assertEquals(0, player.getActionBarMessages().size());
    }

    @Test
    void emptyUnknownAndFailingCommandsReportAFailureAndStraySavesAreIgnored() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Caster");
        ItemStack wand = new ItemStack(ModItems.COMMAND_WAND.get());
        TestHost.joinClientHolding(server, player, wand);

        PacketDistributor.sendToServer(new CommandWandSavePacket(InteractionHand.MAIN_HAND, "say hi", "kill"));
        assertEquals(CommandWandData.DEFAULT_COMMAND, CommandWandData.getCommand(wand, false), "no wand menu open");

        CommandWandData.setCommands(wand, "nosuchcommand", "team join blue");
        attack();
        assertEquals(1, player.getActionBarMessages().size(), "unknown command");
        ClientInput.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
        attack();
        assertEquals(2, player.getActionBarMessages().size(), "the command fails when it runs");
        CommandWandData.setCommands(wand, "say hi", "  ");
        attack();
        assertEquals(3, player.getActionBarMessages().size(), "empty command");
    }

    private static void attack() {
        ClientInput.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }
}
