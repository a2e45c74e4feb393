// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** Stays where it is. */
public class DragonHoverPhase extends AbstractDragonPhaseInstance {
    public DragonHoverPhase(EnderDragon dragon) {
        super(dragon);
    }

    @Override
    public EnderDragonPhase<DragonHoverPhase> getPhase() { return EnderDragonPhase.HOVERING; }
}
