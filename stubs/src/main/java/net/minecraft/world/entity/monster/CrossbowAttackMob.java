// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

public interface CrossbowAttackMob extends RangedAttackMob {
    void setChargingCrossbow(boolean charging);

    @Nullable
    LivingEntity getTarget();

    void onCrossbowAttackPerformed();
}
