// Stand-in for Bukkit's Team.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {

    private final Scoreboard board;
    public String prefix = "";
    public String suffix = "";
    public final Set<String> entries = new HashSet<>();

    Team(Scoreboard board) { this.board = board; }

    public void setPrefix(String prefix) { this.prefix = prefix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public boolean hasEntry(String entry) { return entries.contains(entry); }
    /**
     * Other teams here keep the entry; Bukkit moves it out of its old team.
     */
    public void addEntry(String entry) { entries.add(entry); }
    public void unregister() { board.teams.values().remove(this); }
}
