// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.TickRateManager;

/** The server's tick rate: rate, frozen, stepping while frozen, and sprinting (ticks run without waiting). */
public class ServerTickRateManager extends TickRateManager {
    private final MinecraftServer server;
    private long remainingSprintTicks;

    public ServerTickRateManager(MinecraftServer server) { this.server = server; }

    public boolean isSprinting() { return remainingSprintTicks > 0L; }

    @Override
    public void setFrozen(boolean frozen) {
        if (frozen && isSprinting()) stopSprinting();
        super.setFrozen(frozen);
    }

    @Override
    public void setTickRate(float rate) { super.setTickRate(rate); }

    /** While frozen, lets the given number of ticks run; false when not frozen. */
    public boolean stepGameIfPaused(int ticks) {
        if (!isFrozen()) return false;
        this.frozenTicksToRun = ticks;
        return true;
    }

    public boolean stopSprinting() {
        if (!isSprinting()) return false;
        this.remainingSprintTicks = 0L;
        return true;
    }

    /** Nothing to send: the client stand-in reads the server's state directly. */
    public void updateJoiningPlayer(ServerPlayer player) { }

    public MinecraftServer getServer() { return server; }
}
