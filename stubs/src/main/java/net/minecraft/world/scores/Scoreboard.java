// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/** Teams by name and each entry's team (an entry is a player name or a mob's UUID string). */
public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    @Nullable
    public PlayerTeam getPlayerTeam(String name) {
        return teamsByName.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        PlayerTeam team = getPlayerTeam(name);
        if (team != null) {
            return team;
        }
        team = new PlayerTeam(this, name);
        teamsByName.put(name, team);
        onTeamAdded(team);
        return team;
    }

    public void removePlayerTeam(PlayerTeam team) {
        teamsByName.remove(team.getName());
        for (String player : team.getPlayers()) {
            teamsByPlayer.remove(player);
        }
        onTeamRemoved(team);
    }

    /** Puts the entry on the team, leaving its old team first; false if it was already there. */
    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam current = getPlayersTeam(player);
        if (current == team) {
            return false;
        }
        if (current != null) {
            removePlayerFromTeam(player);
        }
        teamsByPlayer.put(player, team);
        return team.getPlayers().add(player);
    }

    public boolean removePlayerFromTeam(String player) {
        PlayerTeam team = getPlayersTeam(player);
        if (team == null) {
            return false;
        }
        removePlayerFromTeam(player, team);
        return true;
    }

    public void removePlayerFromTeam(String player, PlayerTeam team) {
        if (getPlayersTeam(player) != team) {
            throw new IllegalStateException(player + " is not on team " + team.getName());
        }
        teamsByPlayer.remove(player);
        team.getPlayers().remove(player);
    }

    public Collection<String> getTeamNames() { return teamsByName.keySet(); }

    public Collection<PlayerTeam> getPlayerTeams() { return teamsByName.values(); }

    @Nullable
    public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }

    public void onTeamAdded(PlayerTeam team) { }

    public void onTeamChanged(PlayerTeam team) { }

    public void onTeamRemoved(PlayerTeam team) { }
}
