package com.pelmerio.mob_battle_plus.teams;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.pelmerio.mob_battle_plus.ClientInput;
import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.screen.TeamListScreen;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.tools.team_assignment.TeamListData;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

class TeamListTest {

    @Test
    void leftClickRecordsMobTypesAndTheScreenNamesTheList() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Builder");
        ItemStack list = new ItemStack(ModItems.TEAM_LIST.get());
        TestHost.joinClientHolding(server, player, list);
        Mob zombie = TestHost.mob(player.serverLevel(), EntityType.ZOMBIE, 2, null);

        player.attack(zombie);
        player.attack(TestHost.mob(player.serverLevel(), EntityType.ZOMBIE, 2, null));
        player.attack(TestHost.mob(player.serverLevel(), EntityType.PIG, 2, null));

        assertEquals(List.of("minecraft:zombie", "minecraft:pig"), TeamListData.getEntityTypeIds(list));
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        List<String> messages = player.getActionBarMessages().stream().map(TestHost::key).toList();
        assertEquals(List.of("message.mob_battle_plus.team_list.added", "message.mob_battle_plus.team_list.already_contains",
                "message.mob_battle_plus.team_list.added"), messages);

        TeamListScreen screen = ClientInput.openByUsing(player, list, TeamListScreen.class);
        ClientInput.charTyped(screen, " Red ");

        assertEquals("Red", TeamListData.getTeamName(list));
        assertEquals("Red", list.getHoverName().getString());
    }
}
