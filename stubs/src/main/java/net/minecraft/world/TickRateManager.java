// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world;

import net.minecraft.util.TimeUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Tick rate and the frozen / stepping state, as a level sees it. */
public class TickRateManager {
    public static final float MIN_TICKRATE = 1.0F;
    protected float tickrate = 20.0F;
    protected long nanosecondsPerTick = TimeUtil.NANOSECONDS_PER_SECOND / 20L;
    protected int frozenTicksToRun = 0;
    protected boolean runGameElements = true;
    protected boolean isFrozen = false;

    public void setTickRate(float rate) {
        this.tickrate = Math.max(rate, MIN_TICKRATE);
        this.nanosecondsPerTick = (long) ((double) TimeUtil.NANOSECONDS_PER_SECOND / this.tickrate);
    }

    public float tickrate() { return tickrate; }

    public long nanosecondsPerTick() { return nanosecondsPerTick; }

    public boolean runsNormally() { return runGameElements; }

    public int frozenTicksToRun() { return frozenTicksToRun; }

    public void setFrozen(boolean frozen) { this.isFrozen = frozen; }

    public boolean isFrozen() { return isFrozen; }

    /** Called once per tick: game elements run unless frozen, or while frozen steps remain. */
    public void tick() {
        runGameElements = !isFrozen || frozenTicksToRun > 0;
        if (frozenTicksToRun > 0) frozenTicksToRun--;
    }

    public boolean isEntityFrozen(Entity entity) { return !runsNormally() && !(entity instanceof Player); }
}
