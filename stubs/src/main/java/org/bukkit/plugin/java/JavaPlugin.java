// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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

    public final void init(Server server, Map<String, Object> yaml, File dataFolder) {
        this.server = server;
        this.description = new PluginDescriptionFile(yaml);
        this.dataFolder = dataFolder;
    }

    public void onEnable() {}
    public void onDisable() {}
    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger((String) description.yaml.get("name")); }

    public Command getCommand(String name) {
        Map<?, ?> declared = (Map<?, ?>) description.yaml.get("commands");
        return declared.containsKey(name) ? commands.computeIfAbsent(name, Command::new) : null;
    }

    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        // Returns silently, whereas Bukkit also logs a warning that the file exists.
        if (target.exists() && !replace) return;
        target.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            // A resource absent from the jar throws NullPointerException here, not Bukkit's
            // IllegalArgumentException.
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
