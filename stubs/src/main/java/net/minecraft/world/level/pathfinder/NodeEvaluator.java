// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;

/** Decides which blocks a mob may walk through. The stand-in does no path search, so it only knows its mob. */
public abstract class NodeEvaluator {
    protected Mob mob;

    public void prepare(Mob mob) { this.mob = mob; }
}
