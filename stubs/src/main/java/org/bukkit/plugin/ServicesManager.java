// Stand-in for Bukkit's ServicesManager.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) { providers.put(service, provider); }
    public <T> T load(Class<T> service) { return service.cast(providers.get(service)); }
}
