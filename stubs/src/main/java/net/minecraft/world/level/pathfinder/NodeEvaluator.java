// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;

/** Decides which blocks a mob may walk through. The stand-in does no path search, so it only keeps its settings. */
public abstract class NodeEvaluator {
    protected Mob mob;
    protected boolean canPassDoors;
    protected boolean canOpenDoors;
    protected boolean canFloat;
    protected boolean canWalkOverFences;

    public void prepare(Mob mob) { this.mob = mob; }

    public void done() { this.mob = null; }

    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
    public void setCanWalkOverFences(boolean canWalkOverFences) { this.canWalkOverFences = canWalkOverFences; }
    public boolean canPassDoors() { return canPassDoors; }
    public boolean canOpenDoors() { return canOpenDoors; }
    public boolean canFloat() { return canFloat; }
    public boolean canWalkOverFences() { return canWalkOverFences; }
}
