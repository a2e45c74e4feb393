// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event {
    private final LevelAccessor level;

    public LevelEvent(LevelAccessor level) {
        this.level = level;
    }

    public LevelAccessor getLevel() { return level; }

    public static class Load extends LevelEvent {
        public Load(LevelAccessor level) { super(level); }
    }

    public static class Unload extends LevelEvent {
        public Unload(LevelAccessor level) { super(level); }
    }
}
