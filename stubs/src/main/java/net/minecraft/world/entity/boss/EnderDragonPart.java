// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** A body part of the dragon; hits on it go to the dragon. */
public class EnderDragonPart extends Entity {
    public final EnderDragon parentMob;

    public EnderDragonPart(EnderDragon parentMob) {
        super(parentMob.getType(), parentMob.level());
        this.parentMob = parentMob;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return !isInvulnerableTo(source) && parentMob.hurt(this, source, amount);
    }
}
