// Stand-in for Bukkit's static entry point, answered by the running Server.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    /**
     * Each new Server overwrites this, unlike Bukkit, which refuses to replace its server.
     */
    static Server server;

    public static List<Player> getOnlinePlayers() { return server.players; }
    public static BukkitScheduler getScheduler() { return server.scheduler; }
    public static ServicesManager getServicesManager() { return server.servicesManager; }
    public static ScoreboardManager getScoreboardManager() { return server.scoreboardManager; }

    public static Player getPlayer(UUID uniqueId) {
        return server.players.stream().filter(p -> p.getUniqueId().equals(uniqueId)).findFirst().orElse(null);
    }
}
