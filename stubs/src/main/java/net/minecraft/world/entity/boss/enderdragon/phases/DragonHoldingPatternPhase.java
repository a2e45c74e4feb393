// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

/** Circles the spot where the phase began, 40 blocks out. */
public class DragonHoldingPatternPhase extends AbstractDragonPhaseInstance {
    private Vec3 centre = Vec3.ZERO;
    private double angle;

    public DragonHoldingPatternPhase(EnderDragon dragon) {
        super(dragon);
    }

    @Override
    public void begin() {
        centre = dragon.position();
        angle = 0.0D;
    }

    @Override
    public void doServerTick() {
        angle += 0.02D;
        flyToward(centre.add(Math.cos(angle) * 40.0D, 0.0D, Math.sin(angle) * 40.0D));
    }

    @Override
    public EnderDragonPhase<DragonHoldingPatternPhase> getPhase() { return EnderDragonPhase.HOLDING_PATTERN; }
}
