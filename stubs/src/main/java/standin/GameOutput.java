package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in game: the screen of the stand-in game. Everything a player would see (chat, toasts,
 * sounds, boss bars, mobs, effects, items, teleports, command output) is one line here, printed
 * to standard output as {@code [game] <kind>: <text>} and kept so that tests can read it.
 */
public final class GameOutput {

    private static final List<String> LINES = new ArrayList<>();

    private GameOutput() {}

    /** Shows one line; Minecraft's § formatting codes are dropped. */
    public static void show(String kind, String text) {
        String line = "[game] " + kind + ": " + (text == null ? "" : text.replaceAll("§.", ""));
        synchronized (LINES) {
            LINES.add(line);
        }
        System.out.println(line);
        System.out.flush();
    }

    /** A copy of every line shown so far. */
    public static List<String> lines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }
}
