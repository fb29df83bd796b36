/*
 * Runs a repeating main-thread timer that, on each run and for every online player, rebuilds the
 * tab header and footer from configured lines, sets the tab list name from the player format, and
 * refreshes that player's nametag on every viewer's board.
 */
package dev.landeto.donuttab;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class TabUpdateTask {

    private final DonutTab plugin;
    private BukkitTask task;

    public TabUpdateTask(DonutTab plugin) {
        this.plugin = plugin;
    }

    public void start() {
        int interval = plugin.getTabManager().getUpdateInterval();
        // First run is immediate, then every interval ticks; the interval is read once here.
        task = plugin.getServer().getScheduler().runTaskTimer(plugin, this::update, 0L, interval);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            // Clearing the field makes a second stop call do nothing.
            task = null;
        }
    }

    private void update() {
        TabManager tm = plugin.getTabManager();
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            String header = buildLines(tm.getHeader(), player);
            String footer = buildLines(tm.getFooter(), player);
            player.setPlayerListHeaderFooter(header, footer);

            String nameFormat = PlaceholderResolver.resolve(tm.getPlayerFormat(), player);
            player.setPlayerListName(nameFormat);

            // NametagManager.update touches every viewer's board, so one run does n×n team updates
            // for n online players.
            plugin.getNametagManager().update(player);
        }
    }

    private String buildLines(List<String> lines, Player player) {
        // Resolved lines are joined with newlines; an empty list gives an empty header or footer.
        return lines.stream()
                .map(line -> PlaceholderResolver.resolve(line, player))
                .collect(Collectors.joining("\n"));
    }
}
