// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.scores;

import java.util.Collection;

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

    public abstract boolean canSeeFriendlyInvisibles();

    public abstract boolean isAllowFriendlyFire();

    public abstract Visibility getNameTagVisibility();

    public abstract ChatFormatting getColor();

    public abstract Collection<String> getPlayers();

    public abstract Visibility getDeathMessageVisibility();

    public abstract CollisionRule getCollisionRule();

    public enum CollisionRule {
        ALWAYS("always"), NEVER("never"), PUSH_OTHER_TEAMS("pushOtherTeams"), PUSH_OWN_TEAM("pushOwnTeam");

        public final String name;

        CollisionRule(String name) { this.name = name; }

        @Nullable
        public static CollisionRule byName(String name) {
            for (CollisionRule rule : values()) {
                if (rule.name.equals(name)) {
                    return rule;
                }
            }
            return null;
        }
    }

    public enum Visibility {
        ALWAYS("always"), NEVER("never"), HIDE_FOR_OTHER_TEAMS("hideForOtherTeams"), HIDE_FOR_OWN_TEAM("hideForOwnTeam");

        public final String name;

        Visibility(String name) { this.name = name; }

        @Nullable
        public static Visibility byName(String name) {
            for (Visibility visibility : values()) {
                if (visibility.name.equals(name)) {
                    return visibility;
                }
            }
            return null;
        }
    }
}
