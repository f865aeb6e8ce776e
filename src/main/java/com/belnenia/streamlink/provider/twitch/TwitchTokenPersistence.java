/*
 * Puts the broadcaster's access and refresh tokens into their config values, then saves the config
 * spec so both values are written out together.
 */
package com.belnenia.streamlink.provider.twitch;

import com.belnenia.streamlink.config.StreamLinkConfig;

/**
 * Writes the broadcaster tokens into {@code streamlink.toml}.
 */
public final class TwitchTokenPersistence {

    private TwitchTokenPersistence() {}

    public static void saveBroadcasterTokens(String accessToken, String refreshToken) {
        StreamLinkConfig.TWITCH_BROADCASTER_TOKEN.set(accessToken);
        StreamLinkConfig.TWITCH_BROADCASTER_REFRESH_TOKEN.set(refreshToken);
        StreamLinkConfig.SPEC.save();
    }
}
