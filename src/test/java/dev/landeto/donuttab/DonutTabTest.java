/*
 * Runs the plugin on the stub server. Each test registers LuckPermsStandIn's API, enables the
 * plugin with a temporary plugins folder, joins Alice and Bob and runs five ticks. Assertions read
 * what the plugin left on players and their scoreboards. Time moves only through scheduler.tick,
 * so expectations depend on the ticks counted so far.
 */
package dev.landeto.donuttab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.luckperms.api.LuckPerms;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LuckPermsStandIn;

class DonutTabTest {

    @TempDir
    File plugins;
    private final Server server = new Server();
    private final LuckPermsStandIn luckPerms = new LuckPermsStandIn();
    private DonutTab plugin;
    private Command command;
    private Player alice;
    private Player bob;

    @BeforeEach
    void enable() throws Exception {
        // Done before enable so that the LuckPerms service can already be loaded when onEnable
        // runs.
        server.servicesManager.register(LuckPerms.class, luckPerms.api);
        plugin = (DonutTab) server.enable(getClass().getClassLoader(), plugins);
        command = plugin.getCommand("donuttab");
        alice = server.join("Alice");
        bob = server.join("Bob");
        server.scheduler.tick(5);
    }

    /**
     * Gives the prefix, name and suffix from the first team on the viewer's board that holds that
     * name, or null if none does; getTeams gives an unordered set, so a name held by two teams may
     * come from either.
     */
    private String nametag(Player viewer, Player target) {
        for (Team team : viewer.scoreboard.getTeams()) {
            if (team.hasEntry(target.getName())) return team.prefix + target.getName() + team.suffix;
        }
        return null;
    }

    @Test
    void tabListIsFilledFromTabYmlEachInterval() {
        assertEquals("§b§lDonutTab\n§7Welcome, §fAlice", alice.header);
        assertEquals("§fBob", bob.listName);
        server.join("Carol");
        // The five setup ticks plus these fifteen make twenty, and the footer still counts two;
        // the next tick is the first refresh that counts Carol.
        server.scheduler.tick(15);
        assertEquals("§7Online: §a2", alice.footer);
        server.scheduler.tick(1);
        assertEquals("§7Online: §a3", alice.footer);
    }

    @Test
    void nametagsFollowJoinsAndLuckPermsPrefixes() {
        Player carol = server.join("Carol");
        server.scheduler.tick(5);
        assertEquals("Carol", nametag(alice, carol));
        assertEquals("Bob", nametag(carol, bob));
        // The stub posts a recalculate event to the plugin's subscriber; one tick later every
        // board shows the colorized prefix.
        luckPerms.setPrefix(alice.getUniqueId(), "&c[Admin] ");
        server.scheduler.tick(1);
        server.players.forEach(viewer -> assertEquals("§c[Admin] Alice", nametag(viewer, alice)));
    }

    @Test
    void quitRemovesTheTeamFromOtherBoards() {
        server.quit(bob);
        assertNull(nametag(alice, bob));
    }

    @Test
    void reloadNeedsPermissionAndRereadsTabYml() throws Exception {
        Files.writeString(plugins.toPath().resolve("DonutTab/tab.yml"), "nametag-enabled: false");
        // Refused without donuttab.reload, so the rewritten file is not read and Bob's nametag
        // survives twenty ticks.
        command.execute(alice, "reload");
        server.scheduler.tick(20);
        assertEquals("Bob", nametag(alice, bob));
        alice.permissions.add("donuttab.reload");
        command.execute(alice, "reload");
        command.execute(alice, "list");
        server.scheduler.tick(1);
        assertNull(nametag(alice, bob));
        assertEquals(List.of("§cYou don't have permission to do that.", "§aDonutTab reloaded successfully.",
                "§eUsage: /donuttab reload"), alice.messages);
    }

    @Test
    void reloadIsSuggestedOnlyWithPermission() {
        assertEquals(List.of(), command.tabComplete(alice, ""));
        alice.permissions.add("donuttab.reload");
        // Uppercase input still gets reload, so matching ignores case; x matches nothing.
        assertEquals(List.of("reload"), command.tabComplete(alice, "RE"));
        assertEquals(List.of(), command.tabComplete(alice, "x"));
    }

    @Test
    void disableEmptiesTabListsAndRestoresTheMainScoreboard() {
        plugin.onDisable();
        server.scheduler.tick(20);
        // Concatenation turns a null into "null", so this passes only if both are empty strings.
        assertEquals("", alice.header + bob.footer);
        assertSame(server.scoreboardManager.getMainScoreboard(), bob.scoreboard);
    }
}
