/*
 * Feeds one Twitch follow to a game whose follow runs two actions. "show" sends chat, toast and
 * sound items, including two bad sound names and an unknown placeholder. "wait" sleeps first in
 * ticks and then in seconds before each chat line. The test checks the exact output of the first
 * action, and that each delayed line appears only after enough ticks.
 */
package com.belnenia.streamlink.action;

import static org.junit.jupiter.api.Assertions.*;

import com.belnenia.streamlink.StandinGame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameOutput;
import standin.Main;

/** Job 6: the client items (chat, toast, play-sound, sleep) through a Twitch follow. */
class ClientItemsTest {
    private static Main game;

    @BeforeAll
    static void boot() throws Exception {
        // The sound named "minecraft:no.such.sound" and the sound named "minecraft:Level Up" are
        // both expected to give no output line, while the chat item after them still runs.
        game = StandinGame.boot(StandinGame.enabledToml("alice"), """
                {"providerEvents":[{"provider":"TWITCH","eventConfigList":[{"event":"channel_follow","actions":["show","wait"]}]}]}""", """
                {"actionList":[
                  {"actionName":"show","actionItemList":[
                    {"itemType":"chat-action","chatMessage":"Thanks #event.user-name# for following #event.broadcast-user-name#, #no.such#!"},
                    {"itemType":"toast-action","title":"Follow from #event.user-login#","message":"Hello #event.user-name#"},
                    {"itemType":"play-sound","soundName":"minecraft:entity.player.levelup","volume":0.5,"pitch":1.5},
                    {"itemType":"play-sound","soundName":"minecraft:no.such.sound","volume":1,"pitch":1},
                    {"itemType":"play-sound","soundName":"minecraft:Level Up","volume":1,"pitch":1},
                    {"itemType":"chat-action","chatMessage":"after bad sound"}]},
                  {"actionName":"wait","actionItemList":[
                    {"itemType":"sleep","sleepTime":10,"timeUnit":"ticks"},
                    {"itemType":"chat-action","chatMessage":"after ticks"},
                    {"itemType":"sleep","sleepTime":1,"timeUnit":"seconds"},
                    {"itemType":"chat-action","chatMessage":"after seconds"}]}]}""");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void clientItemsShowWithPlaceholdersAndSleepInTicks() throws Exception {
        int from = StandinGame.debug(game, "channel.follow", "{\"user_login\":\"bob\",\"user_name\":\"Bob\",\"broadcaster_user_name\":\"Alice\"}");
        // Exactly these four lines follow the mark. The unknown #no.such# stays as literal text,
        // volume and pitch are shown with two decimals, and neither bad sound adds a line.
        assertEquals(java.util.List.of(
                "[game] chat: Thanks Bob for following Alice, #no.such#!",
                "[game] toast: Follow from bob | Hello Bob",
                "[game] sound: minecraft:entity.player.levelup volume 0.50 pitch 1.50",
                "[game] chat: after bad sound"), GameOutput.lines().subList(from, from + 4));
        // Each delayed line is checked as absent after some ticks and present after more ticks, so
        // a wake-up that comes too early or never comes both fail.
        game.tickFor(3);
        assertFalse(GameOutput.lines().toString().contains("after ticks"));
        game.tickFor(4);
        StandinGame.await(from, "after ticks");
        game.tickFor(8);
        // The seconds sleep must still be running after these further ticks.
        assertFalse(GameOutput.lines().toString().contains("after seconds"));
        game.tickFor(6);
        StandinGame.await(from, "after seconds");
    }
}
