package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.screen.RegenerationTweakerScreen;
import com.pelmerio.mob_battle_plus.common.registry.ModAttachments;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.tools.regeneration_tweaker.RegenerationTweakerData;
import com.pelmerio.mob_battle_plus.common.tools.regeneration_tweaker.RegenerationTweakerItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

class RegenerationTweakerTest {

    @AfterEach
    void leave() {
        Minecraft.getInstance().disconnect();
    }

    @Test
    void screenSettingsGoToTheStackThenToTheMobWhoseHealingTheyScale() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Healer");
        TestHost.joinClient(server, player);
        ItemStack tweaker = new ItemStack(ModItems.REGENERATION_TWEAKER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, tweaker);

        player.gameMode.useItem(player, player.serverLevel(), tweaker, InteractionHand.MAIN_HAND);
        RegenerationTweakerScreen screen = assertInstanceOf(RegenerationTweakerScreen.class, Minecraft.getInstance().screen);
        EditBox rate = widget(screen, EditBox.class);
        assertEquals("0.5", rate.getValue());
        type(rate, "2");
        click(widget(screen, Button.class));
        key(GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
        assertEquals(2.0F, RegenerationTweakerItem.getRegenerationRate(tweaker));
        assertTrue(RegenerationTweakerItem.getAffectSetHealth(tweaker));

        Zombie zombie = spawnZombie(server);
        zombie.setHealth(10.0F);
        player.attack(zombie);
        assertEquals(10.0F, zombie.getHealth(), "the tweaker deals no damage");
        RegenerationTweakerData data = zombie.getData(ModAttachments.REGENERATION_TWEAKER);
        assertTrue(data.isEnabled());
        assertEquals(2.0F, data.getRegenerationRate());

        zombie.heal(2.0F);
        assertEquals(14.0F, zombie.getHealth());
        TestHost.tick(server, 1);
        zombie.setHealth(15.0F);
        TestHost.tick(server, 1);
        assertEquals(16.0F, zombie.getHealth(), "a setHealth gain of 1 is doubled");
    }

    @Test
    void fullHealsPassUnscaledAndSetHealthGainsStayWithoutTheFlag() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Healer");
        ItemStack tweaker = new ItemStack(ModItems.REGENERATION_TWEAKER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, tweaker);
        Zombie zombie = spawnZombie(server);
        zombie.setHealth(4.0F);
        player.attack(zombie);

        zombie.heal(4.0F);
        assertEquals(6.0F, zombie.getHealth(), "default rate 0.5");
        TestHost.tick(server, 1);
        zombie.setHealth(9.0F);
        TestHost.tick(server, 1);
        assertEquals(9.0F, zombie.getHealth());
        zombie.setHealth(1.0F);
        zombie.heal(20.0F);
        assertEquals(20.0F, zombie.getHealth());

        Zombie untouched = spawnZombie(server);
        untouched.setHealth(4.0F);
        untouched.heal(4.0F);
        assertEquals(8.0F, untouched.getHealth());
        assertFalse(untouched.hasData(ModAttachments.REGENERATION_TWEAKER));
    }

    private static Zombie spawnZombie(MinecraftServer server) {
        Zombie zombie = EntityType.ZOMBIE.create(server.overworld());
        zombie.setNoAi(true);
        zombie.moveTo(3.0D, 64.0D, 0.0D);
        server.overworld().addFreshEntity(zombie);
        return zombie;
    }

    private static <T> T widget(RegenerationTweakerScreen screen, Class<T> type) {
        return screen.children().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    private static void click(AbstractWidget widget) {
        Minecraft.getInstance().mouseHandler.onMove(0L, widget.getX() + 1, widget.getY() + 1);
        Minecraft.getInstance().mouseHandler.onPress(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        Minecraft.getInstance().mouseHandler.onPress(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    /** Clicks the box, selects all (Ctrl+A) and types the text over it. */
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
