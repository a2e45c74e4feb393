package com.pelmerio.mob_battle_plus.common.tools.random_egg;

/**
 * Which team a mob spawned by the random egg joins: none, a team of its own, or one team shared
 * by every mob the egg spawns. The ordinal is the stored id, so the constant order must not
 * change.
 */
public enum RandomEggTeamMode {
    NONE,
    UNIQUE,
    SHARED;

    /**
     * Ids outside the value range fall back to NONE rather than failing.
     */
    public static RandomEggTeamMode fromId(int id) {
        RandomEggTeamMode[] values = values();

        return id >= 0 && id < values.length ? values[id] : NONE;
    }

    /**
     * Cycles through the values in declaration order, wrapping from SHARED back to NONE.
     */
    public RandomEggTeamMode next() {
        RandomEggTeamMode[] values = values();

        return values[(ordinal() + 1) % values.length];
    }
}
