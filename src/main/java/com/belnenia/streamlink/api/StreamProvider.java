package com.belnenia.streamlink.api;

import java.util.Set;

/**
 * Contract that any streaming platform integration must implement.
 *
 * <p>StreamLink ships with a built-in {@code TwitchProvider}. Other
 * implementations can call {@link StreamProviderRegistry#register(StreamProvider)}
 * to add support for other platforms.
 *
 * <p>Events emitted by a provider are subclasses of {@link StreamEvent}
 * carrying a {@link StreamEventType}.
 */
public interface StreamProvider {

    /**
     * Unique identifier for this provider (e.g. {@code "twitch"}).
     */
    String getProviderId();

    /**
     * The set of {@link StreamEventType}s this provider can produce.
     */
    Set<StreamEventType> getEnabledEventTypes();


    /**
     * Passes a notification to this provider.
     * @param advancedModalIdentifier identifier of the notification's origin
     * @param rawMessage the raw message to be interpreted by the provider
     */
    void onNotification(String advancedModalIdentifier, String rawMessage);

    /**
     * Connect to the streaming platform.
     * Implementations should be non-blocking (perform I/O on a background thread).
     */
    void connect();

    /**
     * Disconnect cleanly from the streaming platform.
     */
    void disconnect();

    /**
     * Reload the provider's configuration and reconnect if necessary.
     * Called by {@code /streamlink reload}.
     */
    void reload();

    /**
     * Whether this provider has an active connection.
     */
    boolean isConnected();
}
