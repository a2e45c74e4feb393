// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() { return EntityCollisionContext.EMPTY; }

    static CollisionContext of(Entity entity) { return new EntityCollisionContext(entity); }
}
