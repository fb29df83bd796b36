// Stand-in for a Minecraft server: no world, no network, one thread; its main is the start.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

import net.luckperms.api.LuckPerms;
import standin.LuckPermsStandIn;

public class Server {

    public final List<Player> players = new ArrayList<>();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final PluginManager pluginManager = new PluginManager();
    public final ServicesManager servicesManager = new ServicesManager();
    public final ScoreboardManager scoreboardManager = new ScoreboardManager();

    public Server() { Bukkit.server = this; }
    public List<Player> getOnlinePlayers() { return players; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }

    /**
     * Goes straight from plugin.yml to onEnable, with no onLoad call and no dependency ordering,
     * unlike Bukkit's loader.
     */
    public JavaPlugin enable(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> yaml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yaml = new Yaml().load(in);
        }
        JavaPlugin plugin = Class.forName((String) yaml.get("main"), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(this, yaml, new File(pluginsFolder, (String) yaml.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public Player join(String name) {
        Player player = new Player(name);
        player.setScoreboard(scoreboardManager.getMainScoreboard());
        players.add(player);
        // Only PlayerJoinEvent fires; Bukkit's login events that come before it never fire here.
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        LuckPermsStandIn luckPerms = new LuckPermsStandIn();
        server.servicesManager.register(LuckPerms.class, luckPerms.api);
        JavaPlugin plugin = server.enable(Server.class.getClassLoader(), new File("plugins"));
        // NAME=PREFIX joins NAME, then sets that LuckPerms prefix.
        for (String arg : args) {
            String[] parts = arg.split("=", 2);
            Player player = server.join(parts[0]);
            if (parts.length == 2) luckPerms.setPrefix(player.getUniqueId(), parts[1]);
        }
        server.scheduler.tick(20);
        for (Player player : server.players) {
            System.out.println(player.getName() + ":\n" + player.header + "\n" + player.footer);
            player.scoreboard.getTeams().forEach(team -> team.entries.forEach(entry ->
                    System.out.println("  nametag: " + team.prefix + entry + team.suffix)));
        }
        plugin.onDisable();
    }
}
