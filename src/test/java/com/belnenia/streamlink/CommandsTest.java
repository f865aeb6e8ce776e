/*
 * Runs the /streamlink commands against one booted game, in which a Twitch follow is mapped to a
 * "thanks" chat action. The first test covers the usage and status output, debug both before and
 * after its folder exists, and reloadconfig picking up a rewritten action file. The second test
 * feeds malformed or incomplete config files to reloadconfig and checks that the loaded config
 * object is kept. Both tests share the same game and config folder, and each broken file is
 * restored after it is tried.
 */
package com.belnenia.streamlink;

import static org.junit.jupiter.api.Assertions.*;

import com.belnenia.streamlink.config.StreamerConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Main;

/** Job 3: the /streamlink commands. */
class CommandsTest {
    /**
     * The %s becomes the first word of the chat message; for example, formatting with "thanks"
     * gives the message "thanks #event.user-name#".
     */
    private static final String ACTIONS = "{\"actionList\":[{\"actionName\":\"thanks\",\"actionItemList\":["
            + "{\"itemType\":\"chat-action\",\"chatMessage\":\"%s #event.user-name#\"}]}]}";
    private static Main game;
    private static Path config;

    @BeforeAll
    static void boot() throws Exception {
        game = StandinGame.boot(StandinGame.enabledToml("alice"),
                "{\"providerEvents\":[{\"provider\":\"TWITCH\",\"eventConfigList\":[{\"event\":\"channel_follow\",\"actions\":[\"thanks\"]}]}]}",
                ACTIONS.formatted("thanks"));
        // Read after the boot, which sets the config directory to the new game folder.
        config = FMLPaths.CONFIGDIR.get();
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void streamlinkCommands() throws Exception {
        // Awaits below only look at lines shown from this count on, so output from earlier boots
        // or tests can't satisfy them.
        int from = StandinGame.mark();
        game.type("/streamlink");
        StandinGame.await(from, "[StreamLink] Usage: /streamlink <auth|reload|status>");
        game.type("/streamlink status");
        StandinGame.await(from, "=== StreamLink Status ===");
        StandinGame.await(from, "Enabled:            true");
        StandinGame.await(from, "Channel:             alice");
        StandinGame.await(from, "Provider [twitch]: Disconnected");

        game.type("/streamlink debug follow");
        // At this point no StreamLink folder exists, so debug reports the path it looked for.
        StandinGame.await(from, "[StreamLink] StreamLink config directory not found: " + config.resolve("StreamLink"));

        Path debug = Files.createDirectories(config.resolve("StreamLink/debug"));
        // A minimal follow notification; the action reads the user name from its event object.
        Files.writeString(debug.resolve("follow.json"), """
                {"metadata":{"message_id":"m1","message_type":"notification"},
                 "payload":{"subscription":{"type":"channel.follow"},"event":{"user_login":"bob","user_name":"Bob"}}}""");
        game.type("/streamlink debug follow");
        StandinGame.await(from, "[StreamLink] Debug message sent from: follow.json");
        // The follow reaches the "thanks" action, and #event.user-name# resolves to "Bob".
        StandinGame.await(from, "chat: thanks Bob");

        Files.writeString(config.resolve("stream-link-action-config.json"), ACTIONS.formatted("welcome"));
        game.type("/streamlink reloadconfig");
        // The mark is taken after the reload, so only output from the next debug run is searched.
        from = StandinGame.mark();
        // With the ".json" suffix given, the command must still find the same file.
        game.type("/streamlink debug follow.json");
        StandinGame.await(from, "chat: welcome Bob");
    }

    @Test
    void reloadOfABrokenFileKeepsTheLoadedConfig() throws Exception {
        // Each pair is a file name and broken content: cut-off JSON, a condition with a type but
        // no variable, a condition with a variable but no type, an event entry with no event, and
        // an event that is empty.
        String[][] broken = {{"stream-link-action-config.json", "{\"actionList\": ["},
                {"stream-link-action-config.json", "{\"actionList\":[{\"actionName\":\"a\",\"conditionList\":{\"conditions\":[{\"type\":\"Chat-User-Name\"}]}}]}"},
                {"stream-link-action-config.json", "{\"actionList\":[{\"actionName\":\"a\",\"conditionList\":{\"conditions\":[{\"variableName\":\"x\"}]}}]}"},
                {"stream-link-streamer-config.json", "{\"providerEvents\":[{\"provider\":\"TWITCH\",\"eventConfigList\":[{\"actions\":[\"a\"]}]}]}"},
                {"stream-link-streamer-config.json", "{\"providerEvents\":[{\"provider\":\"TWITCH\",\"eventConfigList\":[{\"event\":\"\",\"actions\":[\"a\"]}]}]}"}};
        for (String[] b : broken) {
            // The getter is chosen by file name, so each case checks the config that its file
            // feeds.
            java.util.function.Supplier<Object> loaded = b[0].contains("action")
                    ? StreamerConfigManager::getActionList : StreamerConfigManager::getStreamerConfig;
            Object before = loaded.get();
            Path file = config.resolve(b[0]);
            String good = Files.readString(file);
            Files.writeString(file, b[1]);
            game.type("/streamlink reloadconfig");
            // assertSame checks identity, so even an equal but newly loaded object fails; the
            // rejected file must leave the old instance in place.
            assertSame(before, loaded.get(), b[1]);
            // Restores the good file, so the next case starts from a valid config.
            Files.writeString(file, good);
        }
    }
}
