/*
 * Reads tab.yml into an untyped map and answers typed settings from it. reload swaps in the new
 * map only when the read and parse succeed. Every getter goes through get, which checks the
 * value's runtime type, and the header and footer also go through getLines.
 */
package dev.landeto.donuttab;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

// The data folder's tab.yml; a missing or mistyped key gets its default.
public class TabManager {

    private final DonutTab plugin;
    /**
     * Empty until a read succeeds, so if the first reload fails, every getter returns its default.
     */
    private Map<String, Object> config = Map.of();

    public TabManager(DonutTab plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        try (Reader reader = Files.newBufferedReader(plugin.getDataFolder().toPath().resolve("tab.yml"))) {
            Map<String, Object> loaded = new Yaml().load(reader);
            config = loaded == null ? Map.of() : loaded;
        } catch (IOException | YAMLException e) {
            // The last settings read stay in use.
            plugin.getLogger().warning("Could not read tab.yml: " + e.getMessage());
        }
    }

    public List<String> getHeader() {
        return getLines("header");
    }

    public List<String> getFooter() {
        return getLines("footer");
    }

    public String getPlayerFormat() {
        return get("player-format", String.class, "%player%");
    }

    public int getUpdateInterval() {
        return get("update-interval", Integer.class, 20);
    }

    public boolean isNametagEnabled() {
        return get("nametag-enabled", Boolean.class, true);
    }

    public String getNametagPrefix() {
        return get("nametag-prefix", String.class, "%luckperms_prefix%");
    }

    public String getNametagSuffix() {
        return get("nametag-suffix", String.class, "");
    }

    private <T> T get(String key, Class<T> type, T fallback) {
        Object value = config.get(key);
        // Null fails isInstance, so an absent key falls back; update-interval: 20.5 parses as a
        // Double and so gives 20.
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    private List<String> getLines(String key) {
        // A lone string under header is not a List and gives no lines; list items such as 42
        // become "42".
        return ((List<?>) get(key, List.class, List.of())).stream().map(String::valueOf).toList();
    }
}
