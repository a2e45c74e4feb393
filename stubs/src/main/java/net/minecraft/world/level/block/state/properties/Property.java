// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

/**
 * Equality here is identity; the game compares name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;
    private final String name;

    protected Property(String name, Class<T> clazz) {
        this.clazz = clazz;
        this.name = name;
    }

    public String getName() { return name; }

    public Class<T> getValueClass() { return clazz; }

    public abstract Collection<T> getPossibleValues();

    public abstract String getName(T value);

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", clazz=" + clazz + ", values=" + getPossibleValues() + "}"; }
}
