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
    private Component playerPrefix = Component.empty();
    private Component playerSuffix = Component.empty();
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private Visibility nameTagVisibility = Visibility.ALWAYS;
    private Visibility deathMessageVisibility = Visibility.ALWAYS;
    private ChatFormatting color = ChatFormatting.RESET;
    private CollisionRule collisionRule = CollisionRule.ALWAYS;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = Component.literal(name);
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    @Override
    public String getName() { return name; }

    public Component getDisplayName() { return displayName; }

    public MutableComponent getFormattedDisplayName() {
        return Component.empty().append(displayName).withStyle(style -> style.applyFormat(color));
    }

    public void setDisplayName(Component name) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null");
        }
        this.displayName = name;
        scoreboard.onTeamChanged(this);
    }

    public void setPlayerPrefix(@Nullable Component prefix) {
        this.playerPrefix = prefix == null ? Component.empty() : prefix;
        scoreboard.onTeamChanged(this);
    }

    public Component getPlayerPrefix() { return playerPrefix; }

    public void setPlayerSuffix(@Nullable Component suffix) {
        this.playerSuffix = suffix == null ? Component.empty() : suffix;
        scoreboard.onTeamChanged(this);
    }

    public Component getPlayerSuffix() { return playerSuffix; }

    @Override
    public Collection<String> getPlayers() { return players; }

    @Override
    public MutableComponent getFormattedName(Component name) {
        MutableComponent result = Component.empty().append(playerPrefix).append(name).append(playerSuffix);
        return color != ChatFormatting.RESET ? result.withStyle(color) : result;
    }

    public static MutableComponent formatNameForTeam(@Nullable Team team, Component name) {
        return team == null ? name.copy() : team.getFormattedName(name);
    }

    @Override
    public boolean isAllowFriendlyFire() { return allowFriendlyFire; }

    public void setAllowFriendlyFire(boolean allow) {
        this.allowFriendlyFire = allow;
        scoreboard.onTeamChanged(this);
    }

    @Override
    public boolean canSeeFriendlyInvisibles() { return seeFriendlyInvisibles; }

    public void setSeeFriendlyInvisibles(boolean see) {
        this.seeFriendlyInvisibles = see;
        scoreboard.onTeamChanged(this);
    }

    @Override
    public Visibility getNameTagVisibility() { return nameTagVisibility; }

    public void setNameTagVisibility(Visibility visibility) {
        this.nameTagVisibility = visibility;
        scoreboard.onTeamChanged(this);
    }

    @Override
    public Visibility getDeathMessageVisibility() { return deathMessageVisibility; }

    public void setDeathMessageVisibility(Visibility visibility) {
        this.deathMessageVisibility = visibility;
        scoreboard.onTeamChanged(this);
    }

    @Override
    public CollisionRule getCollisionRule() { return collisionRule; }

    public void setCollisionRule(CollisionRule rule) {
        this.collisionRule = rule;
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
