package app.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the framework's service providers: the Application registers one implementation per
 * provider interface at start-up, and callers look it up by that interface.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> PROVIDERS = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    /**
     * Registers impl as the provider of type; a later registration replaces an earlier one.
     */
    public static <T> void register(Class<T> type, T impl) {
        if (impl == null) {
            PROVIDERS.remove(type);
        } else {
            PROVIDERS.put(type, impl);
        }
    }

    /**
     * Returns the provider registered for type, or null when none is.
     */
    public static <T> T get(Class<T> type) {
        return type.cast(PROVIDERS.get(type));
    }
}
