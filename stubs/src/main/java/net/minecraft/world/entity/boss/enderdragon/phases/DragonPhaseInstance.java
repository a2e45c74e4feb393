// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.damagesource.DamageSource;

public interface DragonPhaseInstance {
    boolean isSitting();

    void doServerTick();

    void begin();

    void end();

    EnderDragonPhase<? extends DragonPhaseInstance> getPhase();

    float onHurt(DamageSource source, float amount);
}
