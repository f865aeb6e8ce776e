package com.belnenia.streamlink;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import standin.GameOutput;
import standin.Main;

/**
 * Boots the mod in the stand-in game, as the README's start does, in a new game folder holding the
 * given config files (null leaves a file out). One boot a JVM: each test class forks its own.
 */
public final class StandinGame {

    public static final String PLAYER = "Steve";

    private StandinGame() {}

    public static Main boot(String toml, String streamerConfig, String actionConfig) throws Exception {
        // A fresh temporary folder is made for each boot, and Main.boot gets the game folder, the
        // parent of config.
        Path config = Files.createDirectories(Files.createTempDirectory("streamlink").resolve("config"));
        write(config.resolve("streamlink.toml"), toml);
        write(config.resolve("stream-link-streamer-config.json"), streamerConfig);
        write(config.resolve("stream-link-action-config.json"), actionConfig);
        return Main.boot(config.getParent(), PLAYER);
    }

    /**
     * Feeds a Twitch notification of the type, with the event object given as JSON, to the game
     * through {@code /streamlink debug}; returns the mark taken before it.
     */
    public static int debug(Main game, String type, String event) throws Exception {
        Path debug = Files.createDirectories(FMLPaths.CONFIGDIR.get().resolve("StreamLink/debug"));
        // The event text is pasted in unescaped, so it must be valid JSON; the message id is set
        // to the type.
        Files.writeString(debug.resolve("n.json"), "{\"metadata\":{\"message_id\":\"" + type + "\",\"message_type\":\"notification\"},"
                + "\"payload\":{\"subscription\":{\"type\":\"" + type + "\"},\"event\":" + event + "}}");
        // The mark is taken after writing the file, so only the output of this command is
        // searched.
        int from = mark();
        // "n" is given without ".json", and the command finds n.json.
        game.type("/streamlink debug n");
        return from;
    }

    /** The toml of an enabled StreamLink listening on the given channel. */
    public static String enabledToml(String channel) {
        return "[general]\nenabled = true\n[twitch]\nchannel_name = \"" + channel + "\"\n";
    }

    /** The first line of game output holding the text, waiting up to 10 seconds for it. */
    public static String await(String text) throws InterruptedException {
        return await(0, text);
    }

    /** The same, among the lines shown from the given line count on (a mark taken by {@link #mark()}). */
    public static String await(int from, String text) throws InterruptedException {
        // 500 tries of 20 ms make up the 10 seconds.
        for (int wait = 0; wait < 500; wait++) {
            java.util.List<String> lines = GameOutput.lines();
            // Math.min keeps subList in range when the mark lies beyond the lines shown.
            for (String line : lines.subList(Math.min(from, lines.size()), lines.size())) {
                if (line.contains(text)) {
                    return line;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no game output holds: " + text + "\n" + GameOutput.lines());
    }

    /** The number of lines shown so far. */
    public static int mark() {
        return GameOutput.lines().size();
    }

    private static void write(Path file, String text) throws Exception {
        // A null text leaves the file out, so the mod's own defaults apply.
        if (null != text) {
            Files.writeString(file, text);
        }
    }
}
