// Stand-in for Bukkit's JavaPlugin: what the stand-in Server gives the plugin it enables.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private final Map<String, Command> commands = new HashMap<>();

    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        if (description.yaml.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(name -> commands.put((String) name, new Command((String) name)));
        }
    }

    public void onEnable() {}
    public void onDisable() {}
    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger((String) description.yaml.get("name")); }
    public Command getCommand(String name) { return commands.get(name); }

    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        if (target.exists() && !replace) return;
        target.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            Files.copy(in, target.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
