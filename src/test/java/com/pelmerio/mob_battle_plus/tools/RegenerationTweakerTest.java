package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.mob_battle_plus.ClientInput;
import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.screen.RegenerationTweakerScreen;
import com.pelmerio.mob_battle_plus.common.registry.ModAttachments;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.tools.regeneration_tweaker.RegenerationTweakerData;
import com.pelmerio.mob_battle_plus.common.tools.regeneration_tweaker.RegenerationTweakerItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

@ExtendWith(TestHost.LeaveAfterEach.class)
class RegenerationTweakerTest {

    @Test
    void screenSettingsGoToTheStackThenToTheMobWhoseHealingTheyScale() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Healer");
        TestHost.joinClient(server, player);
        ItemStack tweaker = new ItemStack(ModItems.REGENERATION_TWEAKER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, tweaker);

        RegenerationTweakerScreen screen = ClientInput.openByUsing(player, tweaker, RegenerationTweakerScreen.class);
        EditBox rate = ClientInput.widget(screen, EditBox.class);
        assertEquals("0.5", rate.getValue());
        ClientInput.type(rate, "2");
        ClientInput.click(ClientInput.widget(screen, Button.class));
        ClientInput.key(GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
        assertEquals(2.0F, RegenerationTweakerItem.getRegenerationRate(tweaker));
        assertTrue(RegenerationTweakerItem.getAffectSetHealth(tweaker));

        Zombie zombie = TestHost.spawnZombie(server);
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
        Zombie zombie = TestHost.spawnZombie(server);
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

        Zombie untouched = TestHost.spawnZombie(server);
        untouched.setHealth(4.0F);
        untouched.heal(4.0F);
        assertEquals(8.0F, untouched.getHealth());
        assertFalse(untouched.hasData(ModAttachments.REGENERATION_TWEAKER));
    }
}
