// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {

    private final String name;
    public String header;
    public String footer;
    public String listName;
    public Scoreboard scoreboard;
    public final List<String> messages = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();

    public Player(String name) { this.name = name; }
    public String getName() { return name; }
    /**
     * Derived from the name alone, unlike Bukkit, where it comes from the player's account.
     */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public void setPlayerListName(String listName) { this.listName = listName; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    public void sendMessage(String message) { messages.add(message); }
    public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }
    public boolean hasPermission(String permission) { return permissions.contains(permission); }
    public void setPlayerListHeaderFooter(String header, String footer) { this.header = header; this.footer = footer; }
}
