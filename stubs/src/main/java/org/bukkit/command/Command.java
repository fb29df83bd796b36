// Stand-in for Bukkit's Command.
package org.bukkit.command;

import java.util.List;

public class Command {

    private final String name;
    private CommandExecutor executor;
    private TabCompleter completer;

    public Command(String name) { this.name = name; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    public boolean execute(CommandSender sender, String... args) {
        // Checks no declared permission and sends no usage message on false, unlike Bukkit's
        // PluginCommand.
        return executor.onCommand(sender, this, name, args);
    }

    public List<String> tabComplete(CommandSender sender, String... args) {
        return completer.onTabComplete(sender, this, name, args);
    }
}
