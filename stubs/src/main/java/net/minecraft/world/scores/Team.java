// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.scores;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;

public abstract class Team {
    /** Only the same team counts as allied (the mod widens this through a mixin the stand-in does not apply). */
    public boolean isAlliedTo(@Nullable Team other) {
        return other != null && this == other;
    }

    public abstract String getName();

    public abstract MutableComponent getFormattedName(Component name);

    public abstract ChatFormatting getColor();

    public enum CollisionRule {
        ALWAYS
    }
}
