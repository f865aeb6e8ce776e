package com.belnenia.streamlink.api;

import net.neoforged.bus.api.Event;

/**
 * The base class for stream events emitted by a {@link StreamProvider}.
 *
 * <p>Every event carries:
 * <ul>
 *   <li>{@link #getType()}    — the normalised {@link StreamEventType}.</li>
 *   <li>{@link #getProvider()} — the provider ID (e.g. {@code "twitch"}).</li>
 *   <li>{@link #getRawJson()} — the original JSON string received from the provider.</li>
 * </ul>
 */
public abstract class StreamEvent extends Event {

    private final StreamEventType type;
    private final String          provider;
    private final String          rawJson;

    /**
     * All three values are fixed at construction; subclasses pass the normalised type, provider ID
     * and untouched JSON.
     */
    protected StreamEvent(StreamEventType type, String provider, String rawJson) {
        this.type     = type;
        this.provider = provider;
        this.rawJson  = rawJson;
    }

    /**
     * The normalised event type (e.g. {@link StreamEventType#FOLLOW}).
     */
    public StreamEventType getType() {
        return type;
    }

    /**
     * The ID of the provider that emitted this event (e.g. {@code "twitch"}).
     */
    public String getProvider() {
        return provider;
    }

    /**
     * The raw JSON string as received from the provider.
     */
    public String getRawJson() {
        return rawJson;
    }

}
