package com.belnenia.streamlink.provider.twitch;

import static com.belnenia.streamlink.StandinGame.await;
import static com.belnenia.streamlink.StandinGame.mark;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnenia.streamlink.StandinGame;
import com.belnenia.streamlink.config.StreamLinkConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Main;

/** Job: /streamlink auth, the device code flow, against the stand-in Twitch. */
class TwitchAuthTest {

    private static Main game;

    @BeforeAll
    static void boot() throws Exception {
        TwitchKit.start("alice");
        game = StandinGame.boot(StandinGame.enabledToml("alice"), null, null);
    }

    /** Types /streamlink auth and opens the verification link it shows with the given query. */
    private static int authAndOpen(String query) throws Exception {
        int m = mark();
        game.type("/streamlink auth");
        String code = await(m, "Confirm code ").replaceAll(".*Confirm code (\\S+).*", "$1");
        TwitchKit.call("GET", "/activate?device-code=" + code + query, "");
        return m;
    }

    @Test
    void approvedCodeSavesTheTokensAndConnects() throws Exception {
        int m = authAndOpen("&login=alice");
        await(m, "[StreamLink] [Click here to authorize on Twitch] [open: http://127.0.0.1:" + TwitchKit.server.port() + "/activate");
        await(m, "Broadcaster token saved! Reconnecting...");
        TwitchTokenStore store = TwitchTokenStore.get();
        TwitchKit.until("connected", () -> TwitchKit.subscriptions().size() == 10 && "1001".equals(store.getBroadcasterId()));
        assertTrue(TwitchKit.toml().contains("broadcaster_token = \"" + store.getBroadcasterToken() + "\""));
        assertTrue(TwitchKit.toml().contains("broadcaster_refresh_token = \"" + store.getBroadcasterRefreshToken() + "\""));
        m = mark();
        game.type("/streamlink status");
        await(m, "Provider [twitch]: Connected");
        game.type("/streamlink channelpoint");
        await(m, "[StreamLink] No channel point rewards found.");
    }

    @Test
    void refusedCodeFailsWithTheReason() throws Exception {
        await(authAndOpen("&deny=1"), "[StreamLink] Auth failed: access_denied");
    }

    @Test
    void disabledModuleRefuses() throws Exception {
        StreamLinkConfig.ENABLED.set(false);
        try {
            int m = mark();
            game.type("/streamlink auth");
            await(m, "[StreamLink] Module is disabled. Please enable the setting in streamlink.toml");
        } finally {
            StreamLinkConfig.ENABLED.set(true);
        }
    }
}
