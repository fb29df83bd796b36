// Stand-in for Bukkit's Scoreboard.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Scoreboard {

    final Map<String, Team> teams = new HashMap<>();

    public Team getTeam(String name) { return teams.get(name); }
    public Set<Team> getTeams() { return Set.copyOf(teams.values()); }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException(name + " exists");
        Team team = new Team(this);
        teams.put(name, team);
        return team;
    }
}
