// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** Takes no damage and is removed 200 ticks after it began. */
public class DragonDeathPhase extends AbstractDragonPhaseInstance {
    private int time;

    public DragonDeathPhase(EnderDragon dragon) {
        super(dragon);
    }

    @Override
    public void begin() { time = 0; }

    @Override
    public void doServerTick() {
        if (++time >= 200) {
            dragon.setHealth(0.0F);
            dragon.remove(net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public float onHurt(DamageSource source, float amount) { return 0.0F; }

    @Override
    public EnderDragonPhase<DragonDeathPhase> getPhase() { return EnderDragonPhase.DYING; }
}
