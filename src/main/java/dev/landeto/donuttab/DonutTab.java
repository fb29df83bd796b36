/*
 * Plugin entry point that copies tab.yml into the data folder when it is absent, builds the tab
 * manager, the nametag manager and the repeating update task, and registers itself as event
 * listener and as handler and tab completer for the donuttab command. Construction order matters:
 * the nametag manager and the update task both read settings through getTabManager(), so the tab
 * manager is created first. Reload tears down and rebuilds the nametag manager and the timer
 * around a config reload, and joins are handed to the nametag manager after a short delay.
 */
package dev.landeto.donuttab;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class DonutTab extends JavaPlugin implements CommandExecutor, TabCompleter, Listener {

    private TabManager tabManager;
    private NametagManager nametagManager;
    private TabUpdateTask updateTask;

    @Override
    public void onEnable() {
        // With replace set to false an existing tab.yml on disk is left as it is, so edits made by
        // server owners survive restarts.
        saveResource("tab.yml", false);

        tabManager = new TabManager(this);
        nametagManager = new NametagManager(this);
        // TabUpdateTask.start reads the update interval from the tab manager, which is why this
        // follows its creation.
        updateTask = new TabUpdateTask(this);
        updateTask.start();

        getServer().getPluginManager().registerEvents(this, this);
        // requireNonNull throws when the command is not declared in the plugin description, so
        // enabling fails instead of silently running without a command.
        Objects.requireNonNull(getCommand("donuttab")).setExecutor(this);
        Objects.requireNonNull(getCommand("donuttab")).setTabCompleter(this);

        getLogger().info("DonutTab v" + getDescription().getVersion() + " enabled by Quillfen.");
    }

    @Override
    public void onDisable() {
        // Stopping the timer first keeps it from writing headers or nametags again after they are
        // cleared below.
        if (updateTask != null) updateTask.stop();
        nametagManager.clearAll();
        // Empty strings blank the tab list header and footer that the update task set.
        getServer().getOnlinePlayers().forEach(p ->
            p.setPlayerListHeaderFooter("", "")
        );
        getLogger().info("DonutTab disabled.");
    }

    /**
     * The interval is only read when the timer starts, so restarting it here is what makes a
     * changed update interval take effect; old boards are dropped before a fresh manager reapplies
     * nametags for every pair of online players.
     */
    public void reload() {
        if (updateTask != null) updateTask.stop();
        tabManager.reload();
        nametagManager.clearAll();
        nametagManager = new NametagManager(this);
        nametagManager.updateAll();
        updateTask = new TabUpdateTask(this);
        updateTask.start();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Nametag setup runs 5 ticks after the join, and the isOnline check skips it if the player
        // left during that delay.
        getServer().getScheduler().runTaskLater(this, () -> {
            if (event.getPlayer().isOnline()) nametagManager.onJoin(event.getPlayer());
        }, 5L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        nametagManager.clearPlayer(event.getPlayer());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a single argument equal to reload, in any case, acts; every other input gets the
        // usage line, and returning true stops Bukkit from printing its own usage text.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("donuttab.reload")) {
                sender.sendMessage("§cYou don't have permission to do that.");
                return true;
            }
            reload();
            sender.sendMessage("§aDonutTab reloaded successfully.");
            return true;
        }
        sender.sendMessage("§eUsage: /donuttab reload");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command,
                                       String alias, String[] args) {
        if (args.length == 1 && sender.hasPermission("donuttab.reload")) {
            // Any prefix matches, so "rel" or an empty argument both suggest reload, and senders
            // without the permission get no suggestions.
            if ("reload".startsWith(args[0].toLowerCase())) return List.of("reload");
        }
        return Collections.emptyList();
    }

    public TabManager getTabManager() {
        return tabManager;
    }

    public NametagManager getNametagManager() {
        return nametagManager;
    }
}
