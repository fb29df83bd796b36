/*
 * Gives each online viewer a private scoreboard, cached by viewer UUID, on which every target
 * player has a team whose prefix and suffix form that target's nametag text. update refreshes one
 * target on every viewer's board, updateAll covers every viewer–target pair, and onJoin covers
 * both directions for a newcomer. clearPlayer removes a player's team from other boards, drops
 * their own board and puts them back on the main scoreboard. When LuckPerms is present, a user
 * data recalculation schedules update for that player so rank changes show without waiting for the
 * timer.
 */
package dev.landeto.donuttab;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.user.UserDataRecalculateEvent;
import net.luckperms.api.model.user.User;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class NametagManager {

    private final DonutTab plugin;
    /**
     * Viewer UUID to that viewer's board; entries are created lazily in applyToViewer and removed
     * by clearPlayer and clearAll.
     */
    private final Map<UUID, Scoreboard> scoreboards = new HashMap<>();

    private static final String TEAM_NAME = "dt_nametag";

    public NametagManager(DonutTab plugin) {
        this.plugin = plugin;
        hookLuckPerms();
    }

    private void hookLuckPerms() {
        try {
            LuckPerms lp = Bukkit.getServicesManager().load(LuckPerms.class);
            // Without a registered LuckPerms service the hook is skipped quietly; exceptions
            // thrown while loading or subscribing end in the warning below instead of failing
            // construction.
            if (lp == null) return;
            EventBus eventBus = lp.getEventBus();
            eventBus.subscribe(plugin, UserDataRecalculateEvent.class, event -> {
                UUID uuid = event.getUser().getUniqueId();
                // The refresh is scheduled with runTask on the server's main thread, and a player
                // who is no longer online resolves to null and is skipped.
                Bukkit.getScheduler().runTask(plugin, () -> {
                    Player player = Bukkit.getPlayer(uuid);
                    if (player != null) update(player);
                });
            });
            plugin.getLogger().info("Hooked into LuckPerms UserDataRecalculateEvent.");
        } catch (Exception e) {
            plugin.getLogger().warning("LuckPerms not found — nametag prefix may not update on rank change.");
        }
    }

    public void update(Player target) {
        // With nametags turned off the target's teams are removed everywhere rather than updated.
        if (!plugin.getTabManager().isNametagEnabled()) {
            clearPlayer(target);
            return;
        }
        for (Player viewer : Bukkit.getOnlinePlayers()) {
            applyToViewer(viewer, target);
        }
    }

    private void applyToViewer(Player viewer, Player target) {
        // Each viewer gets a board from getNewScoreboard on first use, so nametag teams never
        // touch the server's main scoreboard.
        Scoreboard board = scoreboards.computeIfAbsent(viewer.getUniqueId(), uuid ->
                Bukkit.getScoreboardManager().getNewScoreboard());

        // one team per target player on each viewer's scoreboard
        String teamName = getTeamName(target);
        // Reusing an existing team means repeated updates only rewrite prefix, suffix and
        // membership.
        Team team = board.getTeam(teamName);
        if (team == null) {
            team = board.registerNewTeam(teamName);
        }

        String prefix = getPrefix(target);
        String suffix = PlaceholderResolver.resolve(plugin.getTabManager().getNametagSuffix(), target);

        // Both strings are cut to 64 characters, so a 70-character resolved prefix keeps its first
        // 64.
        team.setPrefix(truncate(prefix, 64));
        team.setSuffix(truncate(suffix, 64));

        if (!team.hasEntry(target.getName())) {
            team.addEntry(target.getName());
        }

        // Assigning the board on every call makes sure the viewer is displaying their private
        // board.
        viewer.setScoreboard(board);
    }

    /**
     * Every ordered pair is applied, including each player with themselves, so 3 online players
     * cost 9 applyToViewer calls.
     */
    public void updateAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            for (Player other : Bukkit.getOnlinePlayers()) {
                applyToViewer(player, other);
            }
        }
    }

    public void onJoin(Player joined) {
        // The loop also visits the joined player, so the joined-to-self pair is applied twice,
        // which is harmless because teams and entries are reused.
        for (Player other : Bukkit.getOnlinePlayers()) {
            applyToViewer(joined, other);
            applyToViewer(other, joined);
        }
    }

    public void clearPlayer(Player player) {
        for (Player other : Bukkit.getOnlinePlayers()) {
            Scoreboard board = scoreboards.get(other.getUniqueId());
            if (board != null) {
                Team team = board.getTeam(getTeamName(player));
                if (team != null) team.unregister();
            }
        }
        // After the player's team is removed from other viewers' boards, the player's own board is
        // emptied of teams and forgotten.
        Scoreboard own = scoreboards.remove(player.getUniqueId());
        if (own != null) {
            // unregister all teams before discarding the scoreboard reference
            for (Team t : own.getTeams()) {
                t.unregister();
            }
        }
        // restore the main scoreboard
        try {
            player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        } catch (Exception ignored) {}
    }

    public void clearAll() {
        // Everyone is switched back to the main scoreboard and the cache emptied; the private
        // boards' teams are not unregistered one by one here.
        for (Player player : Bukkit.getOnlinePlayers()) {
            try {
                player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
            } catch (Exception ignored) {}
        }
        scoreboards.clear();
    }

    private String getPrefix(Player player) {
        String configPrefix = plugin.getTabManager().getNametagPrefix();
        // Without the LuckPerms placeholder the prefix is resolved directly; with it, the cached
        // LuckPerms prefix (null treated as empty) is colorized and substituted before general
        // resolution, and a missing service, missing user or exception falls back to resolving the
        // raw text.
        if (!configPrefix.contains("%luckperms_prefix%")) {
            return PlaceholderResolver.resolve(configPrefix, player);
        }
        try {
            LuckPerms lp = Bukkit.getServicesManager().load(LuckPerms.class);
            if (lp == null) return PlaceholderResolver.resolve(configPrefix, player);
            User user = lp.getUserManager().getUser(player.getUniqueId());
            if (user == null) return PlaceholderResolver.resolve(configPrefix, player);
            String lpPrefix = user.getCachedData().getMetaData().getPrefix();
            if (lpPrefix == null) lpPrefix = "";
            lpPrefix = PlaceholderResolver.colorize(lpPrefix);
            String resolved = configPrefix.replace("%luckperms_prefix%", lpPrefix);
            return PlaceholderResolver.resolve(resolved, player);
        } catch (Exception e) {
            return PlaceholderResolver.resolve(configPrefix, player);
        }
    }

    // unique team name per player — "dt_" + first 13 chars of the dashless UUID = 16 total
    private String getTeamName(Player player) {
        // The dashless UUID always has 32 hex characters, so taking 13 cannot go out of range.
        String uuidShort = player.getUniqueId().toString().replace("-", "").substring(0, 13);
        return "dt_" + uuidShort;
    }

    private String truncate(String input, int max) {
        // A null input yields an empty string, so team prefix and suffix are never set to null.
        if (input == null) return "";
        return input.length() > max ? input.substring(0, max) : input;
    }
}
