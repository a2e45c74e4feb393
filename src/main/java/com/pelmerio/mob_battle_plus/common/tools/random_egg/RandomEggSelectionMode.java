package com.pelmerio.mob_battle_plus.common.tools.random_egg;

/**
 * How the random egg picks a slot. The ordinal is the stored id, so the constant order must not
 * change.
 */
public enum RandomEggSelectionMode {
    RANDOM,
    NO_REPEATS;

    /**
     * Ids outside the value range fall back to RANDOM rather than failing.
     */
    public static RandomEggSelectionMode fromId(int id) {
        RandomEggSelectionMode[] values = values();

        return id >= 0 && id < values.length ? values[id] : RANDOM;
    }

    /**
     * Cycles through the values in declaration order, wrapping from NO_REPEATS back to RANDOM.
     */
    public RandomEggSelectionMode next() {
        RandomEggSelectionMode[] values = values();

        return values[(ordinal() + 1) % values.length];
    }
}
