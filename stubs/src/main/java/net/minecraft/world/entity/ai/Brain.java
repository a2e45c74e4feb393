// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** The memories of a brain-driven mob. The stand-in keeps values; expiry is counted by {@link #tick}. */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Memory> memories = new HashMap<>();

    private record Memory(Object value, long ticksLeft) {
    }

    public <U> void setMemory(MemoryModuleType<U> type, @Nullable U value) {
        if (value == null) {
            eraseMemory(type);
        } else {
            memories.put(type, new Memory(value, Long.MAX_VALUE));
        }
    }

    public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ticksToLive) {
        memories.put(type, new Memory(value, ticksToLive));
    }

    public <U> void eraseMemory(MemoryModuleType<U> type) { memories.remove(type); }

    /** Counts memories down and forgets the expired ones. */
    public void tick() {
        memories.replaceAll((type, memory) -> memory.ticksLeft() == Long.MAX_VALUE ? memory : new Memory(memory.value(), memory.ticksLeft() - 1));
        memories.values().removeIf(memory -> memory.ticksLeft() <= 0);
    }
}
