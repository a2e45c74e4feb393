// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.entity;

import net.minecraft.world.entity.Entity;

/** What an entity tells the level it is in: it moved, or it was removed. */
public interface EntityInLevelCallback {
    EntityInLevelCallback NULL = new EntityInLevelCallback() {
        @Override
        public void onMove() { }

        @Override
        public void onRemove(Entity.RemovalReason reason) { }
    };

    void onMove();

    void onRemove(Entity.RemovalReason reason);
}
