// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.level.LevelEvent;

/** Posted before and after each level's tick. */
public abstract class LevelTickEvent extends LevelEvent {
    protected LevelTickEvent(BooleanSupplier haveTime, Level level) {
        super(level);
    }

    @Override
    public Level getLevel() { return (Level) super.getLevel(); }

    public static class Pre extends LevelTickEvent {
        public Pre(BooleanSupplier haveTime, Level level) { super(haveTime, level); }
    }

    public static class Post extends LevelTickEvent {
        public Post(BooleanSupplier haveTime, Level level) { super(haveTime, level); }
    }
}
