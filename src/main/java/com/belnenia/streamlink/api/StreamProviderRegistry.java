package com.belnenia.streamlink.api;

import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;

/**
 * Central registry for {@link StreamProvider} implementations.
 *
 * <p>Providers are kept in registration order.
 */
public final class StreamProviderRegistry {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Synchronized LinkedHashMap keeps registration order and makes single calls thread-safe;
     * iteration over values still needs outside locking.
     */
    private static final Map<String, StreamProvider> PROVIDERS =
            Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Registry is static-only; the private constructor blocks instances.
     */
    private StreamProviderRegistry() {}

    /**
     * Registers a provider. If a provider with the same ID already exists it
     * will be replaced.
     *
     * @param provider the provider to register
     */
    public static void register(StreamProvider provider) {
        // Keyed by provider ID, so a second provider with the same ID replaces the first while
        // keeping the original insertion position.
        String id = provider.getProviderId();
        PROVIDERS.put(id, provider);
        LOGGER.info("[StreamLink] Registered provider: {}", id);
    }

    /**
     * Returns the provider with the given ID, or empty if not found.
     *
     * @param providerId the provider identifier (e.g. {@code "twitch"})
     */
    public static Optional<StreamProvider> get(String providerId) {
        return Optional.ofNullable(PROVIDERS.get(providerId));
    }

    /**
     * Returns all registered providers in registration order.
     */
    public static Collection<StreamProvider> getAll() {
        // Read-only live view of the map values; it reflects later registrations and is not
        // synchronised while iterated.
        return Collections.unmodifiableCollection(PROVIDERS.values());
    }

    /**
     * Returns {@code true} if a provider with the given ID is registered.
     */
    public static boolean isRegistered(String providerId) {
        return PROVIDERS.containsKey(providerId);
    }

    /**
     * Disconnects all providers and clears the registry.
     */
    public static void shutdown() {
        // Each disconnect is wrapped so one failing provider does not stop the others from being
        // disconnected.
        PROVIDERS.values().forEach(provider -> {
            try {
                provider.disconnect();
            } catch (Exception e) {
                LOGGER.error("[StreamLink] Error disconnecting provider {}: {}",
                        provider.getProviderId(), e.getMessage());
            }
        });
        // Cleared only after every disconnect was attempted, so providers must register again
        // before use.
        PROVIDERS.clear();
        LOGGER.info("[StreamLink] All providers disconnected.");
    }

}
