package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.screen.CommandWandScreen;
import com.pelmerio.mob_battle_plus.common.net.CommandWandSavePacket;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.tools.command_wand.CommandWandData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

class CommandWandTest {

    @AfterEach
    void leave() {
        key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
        Minecraft.getInstance().disconnect();
    }

    @Test
    void editedCommandsAreStoredAndAttackingRunsThemAsThePlayer() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Caster");
        ItemStack wand = hold(server, player);

        player.gameMode.useItem(player, player.serverLevel(), wand, InteractionHand.MAIN_HAND);
        CommandWandScreen screen = assertInstanceOf(CommandWandScreen.class, Minecraft.getInstance().screen);
        List<EditBox> fields = screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        assertEquals(CommandWandData.DEFAULT_COMMAND, fields.get(0).getValue());
        assertEquals("", fields.get(1).getValue());
        type(fields.get(0), "/team add red ");
        type(fields.get(1), " team join red");
        click(screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast).findFirst().orElseThrow());
        assertNull(Minecraft.getInstance().screen);
        assertEquals("/team add red", CommandWandData.getCommand(wand, false));
        assertEquals("team join red", CommandWandData.getCommand(wand, true));

        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, wand.copy());
        attack();
        assertNotNull(server.getScoreboard().getPlayerTeam("red"));
        assertNull(player.getTeam());
        key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
        attack();
        assertEquals("red", player.getTeam().getName());
        assertEquals(0, player.getActionBarMessages().size());
    }

    @Test
    void emptyUnknownAndFailingCommandsReportAFailureAndStraySavesAreIgnored() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Caster");
        ItemStack wand = hold(server, player);

        PacketDistributor.sendToServer(new CommandWandSavePacket(InteractionHand.MAIN_HAND, "say hi", "kill"));
        assertEquals(CommandWandData.DEFAULT_COMMAND, CommandWandData.getCommand(wand, false), "no wand menu open");

        CommandWandData.setCommands(wand, "nosuchcommand", "team join blue");
        attack();
        assertEquals(1, player.getActionBarMessages().size(), "unknown command");
        key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
        attack();
        assertEquals(2, player.getActionBarMessages().size(), "the command fails when it runs");
        CommandWandData.setCommands(wand, "say hi", "  ");
        attack();
        assertEquals(3, player.getActionBarMessages().size(), "empty command");
    }

    private static ItemStack hold(MinecraftServer server, ServerPlayer player) {
        ItemStack wand = new ItemStack(ModItems.COMMAND_WAND.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, wand);
        LocalPlayer client = TestHost.joinClient(server, player);
        client.setItemInHand(InteractionHand.MAIN_HAND, wand.copy());
        return wand;
    }

    private static void attack() {
        Minecraft.getInstance().mouseHandler.onPress(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        Minecraft.getInstance().mouseHandler.onPress(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    private static void click(AbstractWidget widget) {
        Minecraft.getInstance().mouseHandler.onMove(0L, widget.getX() + 1, widget.getY() + 1);
        attack();
    }

    /** Clicks the field, selects all (Ctrl+A) and types the text over it. */
    private static void type(EditBox box, String text) {
        click(box);
        key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_PRESS);
        key(GLFW.GLFW_KEY_A, GLFW.GLFW_PRESS);
        key(GLFW.GLFW_KEY_A, GLFW.GLFW_RELEASE);
        key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_RELEASE);
        text.chars().forEach(c -> Minecraft.getInstance().keyboardHandler.charTyped(0L, c, 0));
    }

    private static void key(int key, int action) {
        Minecraft.getInstance().keyboardHandler.keyPress(0L, key, 0, action, 0);
    }
}
