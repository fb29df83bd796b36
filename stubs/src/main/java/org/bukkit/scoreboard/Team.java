// Stand-in for Bukkit's Team: the prefix and suffix shown around its entries' names.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {

    private final Scoreboard board;
    private final String name;
    public String prefix = "";
    public String suffix = "";
    public final Set<String> entries = new HashSet<>();

    Team(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
    }

    public void setPrefix(String prefix) { this.prefix = prefix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public boolean hasEntry(String entry) { return entries.contains(entry); }
    public void addEntry(String entry) { entries.add(entry); }
    public void unregister() { board.teams.remove(name); }
}
