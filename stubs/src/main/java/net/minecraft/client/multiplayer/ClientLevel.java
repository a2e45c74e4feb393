// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.multiplayer;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.scores.Scoreboard;

/**
 * The client's view of a level. Client and server share one JVM and nothing is sent over a wire,
 * so this view reads the server level it shows: its blocks, block entities, entities, scoreboard,
 * tick rate and game time are always the synced values.
 */
public class ClientLevel extends Level {
    private final Level shown;

    public ClientLevel(Level shown) {
        super(shown.dimension(), true);
        this.shown = shown;
    }

    public Iterable<Entity> entitiesForRendering() {
        return shown.allEntities();
    }

    @Nullable
    @Override
    public Entity getEntity(int id) {
        return shown.getEntity(id);
    }

    @Override
    public List<Entity> allEntities() {
        return shown.allEntities();
    }

    @Override
    public List<? extends Player> players() {
        return shown.players();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return shown.getBlockState(pos);
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return shown.getBlockEntity(pos);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return shown.getHeight(type, x, z);
    }

    @Override
    public long getGameTime() {
        return shown.getGameTime();
    }

    @Override
    public long getDayTime() {
        return shown.getDayTime();
    }

    @Override
    public Scoreboard getScoreboard() {
        return shown.getScoreboard();
    }

    @Override
    public GameRules getGameRules() {
        return shown.getGameRules();
    }

    @Override
    public TickRateManager tickRateManager() {
        return shown.tickRateManager();
    }

    @Override
    public RegistryAccess registryAccess() {
        return shown.registryAccess();
    }
}
