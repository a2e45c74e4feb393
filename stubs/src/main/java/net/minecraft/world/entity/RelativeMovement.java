// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT;

    public static final Set<RelativeMovement> ALL = Set.copyOf(EnumSet.allOf(RelativeMovement.class));
    public static final Set<RelativeMovement> ROTATION = Set.copyOf(EnumSet.of(X_ROT, Y_ROT));
}
