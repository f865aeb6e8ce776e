/*
 * Identifiers for the providers that events can come from.
 */
package com.belnenia.streamlink.provider;

public enum ProviderName {
    TWITCH,
    STREAM_LABS,
    STREAM_ELEMENTS,
    STREAM_LINK
}
