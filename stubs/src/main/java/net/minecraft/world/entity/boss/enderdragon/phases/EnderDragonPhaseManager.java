// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss.enderdragon.phases;

import javax.annotation.Nullable;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** Holds one instance of each phase for a dragon and which one is current. */
public class EnderDragonPhaseManager {
    private final EnderDragon dragon;
    private final DragonPhaseInstance[] phases = new DragonPhaseInstance[EnderDragonPhase.getCount()];
    @Nullable
    private DragonPhaseInstance currentPhase;

    public EnderDragonPhaseManager(EnderDragon dragon) {
        this.dragon = dragon;
    }

    public void setPhase(EnderDragonPhase<?> phase) {
        if (currentPhase != null && phase == currentPhase.getPhase()) {
            return;
        }
        if (currentPhase != null) {
            currentPhase.end();
        }
        currentPhase = getPhase(phase);
        currentPhase.begin();
    }

    public DragonPhaseInstance getCurrentPhase() { return currentPhase; }

    @SuppressWarnings("unchecked")
    public <T extends DragonPhaseInstance> T getPhase(EnderDragonPhase<T> phase) {
        int id = phase.getId();
        if (phases[id] == null) {
            phases[id] = phase.createInstance(dragon);
        }
        return (T) phases[id];
    }
}
