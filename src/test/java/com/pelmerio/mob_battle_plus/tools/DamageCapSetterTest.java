package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.mob_battle_plus.ClientInput;
import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.screen.DamageCapSetterScreen;
import com.pelmerio.mob_battle_plus.common.registry.ModAttachments;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.tools.cap_setter.DamageCapData;
import com.pelmerio.mob_battle_plus.common.tools.cap_setter.DamageCapSetterItem;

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
class DamageCapSetterTest {

    @Test
    void screenSettingsGoToTheStackThenCapTheDamageOfTheClickedMob() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Capper");
        TestHost.joinClient(server, player);
        ItemStack setter = new ItemStack(ModItems.DAMAGE_CAP_SETTER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, setter);

        DamageCapSetterScreen screen = ClientInput.openByUsing(player, setter, DamageCapSetterScreen.class);
        EditBox fraction = ClientInput.widget(screen, EditBox.class);
        assertEquals("0.1", fraction.getValue());
        ClientInput.type(fraction, "0.25");
        ClientInput.click(ClientInput.widget(screen, Button.class));
        ClientInput.key(GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
        assertEquals(0.25F, DamageCapSetterItem.getDamageCapFraction(setter));
        assertTrue(DamageCapSetterItem.getStrictCap(setter));

        Zombie zombie = TestHost.spawnZombie(server);
        player.attack(zombie);
        assertEquals(20.0F, zombie.getHealth(), "the setter deals no damage");
        DamageCapData data = zombie.getData(ModAttachments.DAMAGE_CAP);
        assertTrue(data.isEnabled());
        assertTrue(data.getStrictCap());

        zombie.hurt(zombie.damageSources().magic(), 15.0F);
        assertEquals(15.0F, zombie.getHealth(), "capped at 20 x 0.25");
    }

    @Test
    void strictModeUndoesHiddenLossAndRefusesDeathAboveTheCap() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Capper");
        ItemStack setter = new ItemStack(ModItems.DAMAGE_CAP_SETTER.get());
        DamageCapSetterItem.setSettings(setter, 0.25F, true);
        player.setItemInHand(InteractionHand.MAIN_HAND, setter);
        Zombie strict = TestHost.spawnZombie(server);
        player.attack(strict);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DAMAGE_CAP_SETTER.get()));
        Zombie plain = TestHost.spawnZombie(server);
        player.attack(plain);

        strict.hurt(strict.damageSources().magic(), 8.0F);
        TestHost.tick(server, 1);
        strict.setHealth(2.0F);
        TestHost.tick(server, 1);
        assertEquals(10.0F, strict.getHealth(), "a hidden loss of 13 is cut to the cap of 5");
        strict.die(strict.damageSources().magic());
        assertEquals(5.0F, strict.getHealth(), "death refused: health was above the cap");
        strict.hurt(strict.damageSources().magic(), 50.0F);
        assertTrue(strict.isDeadOrDying(), "at the cap, a capped hit may kill");

        plain.hurt(plain.damageSources().magic(), 8.0F);
        assertEquals(18.0F, plain.getHealth(), "default fraction 0.1");
        TestHost.tick(server, 1);
        plain.setHealth(2.0F);
        TestHost.tick(server, 1);
        assertEquals(2.0F, plain.getHealth(), "not strict: hidden loss stays");
        plain.kill();
        assertFalse(plain.isAlive(), "a kill is not capped");
    }
}
