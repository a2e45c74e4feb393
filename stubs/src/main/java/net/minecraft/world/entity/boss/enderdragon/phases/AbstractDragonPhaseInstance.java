// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractDragonPhaseInstance implements DragonPhaseInstance {
    protected final EnderDragon dragon;

    public AbstractDragonPhaseInstance(EnderDragon dragon) {
        this.dragon = dragon;
    }

    @Override
    public boolean isSitting() { return false; }

    @Override
    public void doServerTick() { }

    @Override
    public void begin() { }

    @Override
    public void end() { }

    public float getFlySpeed() { return 0.6F; }

    @Override
    public float onHurt(DamageSource source, float amount) { return amount; }

    /** Flies straight toward a point at the phase's speed. */
    protected void flyToward(Vec3 target) {
        // Not part of the real class; there the dragon steers toward its phase's fly target
        // instead of having its motion set directly.
        Vec3 offset = target.subtract(dragon.position());
        double distance = offset.length();
        if (distance > 1.0E-4D) {
            dragon.setDeltaMovement(offset.scale(Math.min(distance, getFlySpeed()) / distance));
        }
    }
}
