// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai.memory;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/** A kind of brain memory. The stand-in's memories are kept by identity, not registered. */
public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<UUID> ANGRY_AT = new MemoryModuleType<>("angry_at");

    private final String name;

    private MemoryModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
