/*
 * Boots the mod with no streamlink.toml, while stderr is captured. The test checks that the twitch
 * provider is registered, that the toml is written with its defaults and StreamLink stays
 * disabled, that the JSON configs are still loaded, and that the user_login action shows no game
 * output.
 */
package com.belnenia.streamlink;

import static org.junit.jupiter.api.Assertions.*;

import com.belnenia.streamlink.api.StreamProviderRegistry;
import com.belnenia.streamlink.config.StreamerConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

import standin.GameOutput;
import standin.Main;

/** Job 1: the start loads the mod; without a streamlink.toml it is written with its defaults, so StreamLink is off. */
class LoadTest {

    @Test
    void loadsBothModsWritesDefaultsAndStaysDisabled() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The mod's log goes to stderr, so it is redirected into a buffer for the text checks
        // below.
        System.setErr(new PrintStream(log, true));
        Main game;
        try {
            // A null toml means no file is written, so the mod must create one with its defaults.
            game = StandinGame.boot(null,
                    "{\"providerEvents\":[{\"provider\":\"STREAM_LINK\",\"eventConfigList\":[{\"event\":\"user_login\",\"actions\":[\"hi\"]}]}]}",
                    "{\"actionList\":[{\"actionName\":\"hi\",\"actionItemList\":[{\"itemType\":\"chat-action\",\"chatMessage\":\"hi\"}]}]}");
            // Gives the game a few ticks, in which a login action would run if it were enabled.
            game.tickFor(5);
        } finally {
            // Restored in finally, so a failed boot doesn't leave stderr redirected for later
            // output.
            System.setErr(err);
        }
        assertTrue(StreamProviderRegistry.isRegistered("twitch"));
        String toml = Files.readString(FMLPaths.CONFIGDIR.get().resolve("streamlink.toml"));
        assertTrue(toml.contains("enabled = false") && toml.contains("channel_name = \"your_channel_name\"")
                && toml.contains("\"channel.hype_train.end\""), toml);
        // The JSON configs load even while StreamLink is disabled.
        assertNotNull(StreamerConfigManager.getStreamerConfig());
        assertNotNull(StreamerConfigManager.getActionByName("hi"));
        assertTrue(log.toString().contains("[StreamLink] Disabled in streamlink.toml."), log.toString());
        assertFalse(log.toString().contains("Player logged in"), log.toString());
        // The "hi" action must not have produced any game output.
        assertTrue(GameOutput.lines().isEmpty(), GameOutput.lines().toString());
        game.stop();
    }
}
