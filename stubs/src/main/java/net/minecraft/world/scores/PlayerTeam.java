// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** A named team of scoreboard entries (player names, mob UUID strings). */
public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component displayName;
    private boolean allowFriendlyFire = true;
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = Component.literal(name);
    }

    @Override
    public String getName() { return name; }

    public Component getDisplayName() { return displayName; }

    public void setDisplayName(Component name) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null");
        }
        this.displayName = name;
        scoreboard.onTeamChanged(this);
    }

    public Collection<String> getPlayers() { return players; }

    /**
     * No player prefix or suffix is added, unlike the game's team.
     */
    @Override
    public MutableComponent getFormattedName(Component name) {
        MutableComponent result = Component.empty().append(name);
        return color != ChatFormatting.RESET ? result.withStyle(color) : result;
    }

    public static MutableComponent formatNameForTeam(@Nullable Team team, Component name) {
        return team == null ? name.copy() : team.getFormattedName(name);
    }

    public boolean isAllowFriendlyFire() { return allowFriendlyFire; }

    public void setAllowFriendlyFire(boolean allow) {
        this.allowFriendlyFire = allow;
        scoreboard.onTeamChanged(this);
    }

    /**
     * The rule is ignored and not stored, unlike the game's team, which keeps it; only the change
     * notice is sent.
     */
    public void setCollisionRule(CollisionRule rule) {
        scoreboard.onTeamChanged(this);
    }

    @Override
    public ChatFormatting getColor() { return color; }

    public void setColor(ChatFormatting color) {
        this.color = color;
        scoreboard.onTeamChanged(this);
    }

    @Override
    public String toString() {
        return "PlayerTeam[" + name + "]";
    }
}
