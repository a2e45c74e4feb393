// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Tick rate and the frozen state, as a level sees it. */
public class TickRateManager {
    public static final float MIN_TICKRATE = 1.0F;
    protected float tickrate = 20.0F;
    protected boolean isFrozen = false;

    public void setTickRate(float rate) {
        this.tickrate = Math.max(rate, MIN_TICKRATE);
    }

    public float tickrate() { return tickrate; }

    /** Game elements (entities, block entities, time) run unless frozen. */
    public boolean runsNormally() { return !isFrozen; }

    public void setFrozen(boolean frozen) { this.isFrozen = frozen; }

    public boolean isFrozen() { return isFrozen; }

    public boolean isEntityFrozen(Entity entity) { return !runsNormally() && !(entity instanceof Player); }
}
