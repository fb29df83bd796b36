// Stand-in for the LuckPerms plugin.
package standin;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.user.UserDataRecalculateEvent;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

public class LuckPermsStandIn {

    private final Map<UUID, String> prefixes = new HashMap<>();
    private final List<Consumer<Object>> subscribers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public final LuckPerms api = answering(LuckPerms.class, Map.of(
            "getEventBus", a -> answering(EventBus.class, Map.of("subscribe", args -> {
                // Ignores the event type and returns null; LuckPerms filters by type and returns a
                // subscription.
                subscribers.add((Consumer<Object>) args[2]);
                return null;
            })),
            "getUserManager", a -> answering(UserManager.class, Map.of("getUser", args -> user((UUID) args[0])))));

    // As on a rank change.
    public void setPrefix(UUID id, String prefix) {
        prefixes.put(id, prefix);
        Object event = answering(UserDataRecalculateEvent.class, Map.of("getUser", a -> user(id)));
        subscribers.forEach(subscriber -> subscriber.accept(event));
    }

    /**
     * Any UUID gets a user, unlike LuckPerms, which gives null for a user that is not loaded.
     */
    private User user(UUID id) {
        CachedMetaData meta = answering(CachedMetaData.class, Map.of("getPrefix", a -> prefixes.get(id)));
        CachedDataManager data = answering(CachedDataManager.class, Map.of("getMetaData", a -> meta));
        return answering(User.class, Map.of("getUniqueId", a -> id, "getCachedData", a -> data));
    }

    private static <T> T answering(Class<T> type, Map<String, Function<Object[], Object>> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answers.get(method.getName()).apply(args)));
    }
}
