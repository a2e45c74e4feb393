// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss.enderdragon.phases;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** A kind of dragon phase. The stand-in has the hovering, holding-pattern, strafing and dying ones. */
public class EnderDragonPhase<T extends DragonPhaseInstance> {
    private static final List<EnderDragonPhase<?>> PHASES = new ArrayList<>();

    /**
     * Ids follow declaration order, so here HOLDING_PATTERN is 0, STRAFE_PLAYER 1, DYING 2 and
     * HOVERING 3, while the real class declares eleven phases, with DYING at 9 and HOVERING at 10.
     */
    public static final EnderDragonPhase<DragonHoldingPatternPhase> HOLDING_PATTERN = create(DragonHoldingPatternPhase::new, "HoldingPattern");
    public static final EnderDragonPhase<DragonStrafePlayerPhase> STRAFE_PLAYER = create(DragonStrafePlayerPhase::new, "StrafePlayer");
    public static final EnderDragonPhase<DragonDeathPhase> DYING = create(DragonDeathPhase::new, "Dying");
    public static final EnderDragonPhase<DragonHoverPhase> HOVERING = create(DragonHoverPhase::new, "Hover");

    private final Function<EnderDragon, T> factory;
    private final int id;
    private final String name;

    private EnderDragonPhase(int id, Function<EnderDragon, T> factory, String name) {
        this.id = id;
        this.factory = factory;
        this.name = name;
    }

    private static <T extends DragonPhaseInstance> EnderDragonPhase<T> create(Function<EnderDragon, T> factory, String name) {
        EnderDragonPhase<T> phase = new EnderDragonPhase<>(PHASES.size(), factory, name);
        PHASES.add(phase);
        return phase;
    }

    public DragonPhaseInstance createInstance(EnderDragon dragon) { return factory.apply(dragon); }

    public int getId() { return id; }

    public static int getCount() { return PHASES.size(); }

    @Override
    public String toString() { return name + " (#" + id + ")"; }
}
