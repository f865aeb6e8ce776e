package com.belnenia.streamlink.action;

import static org.junit.jupiter.api.Assertions.*;

import com.belnenia.streamlink.StandinGame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameOutput;
import standin.Main;

/** Job 6: the server items (command, effect, give, monster, move-player, boss-bar) and their checked mistakes. */
class ServerItemsTest {
    private static Main game;
    private static final String ME = "\"target\":\"#MINECRAFT.ME#\",";

    @BeforeAll
    static void boot() throws Exception {
        game = StandinGame.boot(StandinGame.enabledToml("alice"), """
                {"providerEvents":[{"provider":"TWITCH","eventConfigList":[{"event":"channel_follow","actions":["work"]},
                  {"event":"channel_raid","actions":["mistakes"]},{"event":"channel_chat","actions":["badmob"]}]}]}""", """
                {"actionList":[
                  {"actionName":"work","variableList":[{"variableName":"mob","defaultValue":"minecraft:zombie","dataType":"string"},
                    {"variableName":"cur","defaultValue":"3","dataType":"integer"},{"variableName":"tot","defaultValue":"4","dataType":"integer"},{"variableName":"hp","defaultValue":"33.5","dataType":"decimal"}],
                   "actionItemList":[
                    {"itemType":"command-action",ME"commandName":"/say hi #event.user-name#"},
                    {"itemType":"command-action",ME"commandName":"help"},
                    {"itemType":"effect-action",ME"effectName":"minecraft:speed","amplifier":2,"duration":10},
                    {"itemType":"give-action",ME"itemToGive":[{"itemName":"minecraft:diamond_sword","enchantments":[
                      {"enchantName":"minecraft:sharpness","enchantLevel":3},{"enchantName":"minecraft:unbreaking","enchantLevel":2}]},{"itemName":"minecraft:apple"}]},
                    {"itemType":"monster-action",ME"monsterName":"#mob#","displayName":"#event.user-name#'s pet","glowing":true,"persistent":true,
                     "tagList":["t1","from_#event.user-login#"],"monsterEffects":[{"effectName":"minecraft:strength","amplifier":1,"duration":30}],
                     "equipment":[{"slot":"head","itemName":"minecraft:iron_helmet"},{"slot":"body","itemName":"minecraft:iron_chestplate"},
                      {"slot":"legs","itemName":"minecraft:iron_leggings"},{"slot":"feet","itemName":"minecraft:iron_boots"},
                      {"slot":"main-hand","itemName":"minecraft:diamond_sword"},{"slot":"off-hand","itemName":"minecraft:bread"}],
                     "attributeList":[{"attributeKey":"minecraft:max_health","attributeValue":"#hp#"},{"attributeKey":"minecraft:movement_speed","attributeValue":"0.5"}]},
                    {"itemType":"monster-action",ME"monsterName":"#no.such#"},
                    {"itemType":"monster-action",ME"monsterName":"minecraft:piglin","immuneToZombification":true},
                    {"itemType":"monster-action",ME"monsterName":"minecraft:hoglin","immuneToZombification":true},
                    {"itemType":"move-player",ME"moveX":10,"moveY":64,"moveZ":-5},
                    {"itemType":"move-player",ME"moveX":1.5,"moveZ":2,"relative":true},
                    {"itemType":"move-player",ME"moveY":70},
                    {"itemType":"boss-bar",ME"bossBarName":"Goal","bossBarDesc":"Follows for #event.broadcast-user-name#","curAmountVarName":"#cur#","totAmountVarName":"#tot#"},
                    {"itemType":"give-action",ME"itemToGive":[APPLES{"itemName":"minecraft:bread"}]},
                    {"itemType":"chat-action","chatMessage":"done"}]},
                  {"actionName":"mistakes","actionItemList":[
                    {"itemType":"effect-action",ME"effectName":"minecraft:no_such_effect","amplifier":1,"duration":5},
                    {"itemType":"give-action",ME"itemToGive":[{"itemName":"minecraft:no_such_item"},{"itemName":"minecraft:apple"}]},
                    {"itemType":"command-action",ME"commandName":"/nosuchcommand"},
                    {"itemType":"chat-action","chatMessage":"not reached"}]},
                  {"actionName":"badmob","actionItemList":[{"itemType":"monster-action",ME"monsterName":"minecraft:dragon"},
                    {"itemType":"chat-action","chatMessage":"not reached"}]}]}"""
                .replace("ME", ME).replace("APPLES", "{\"itemName\":\"minecraft:apple\"},".repeat(34)));
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    private static int notify(String type) throws Exception {
        return StandinGame.debug(game, type, "{\"user_login\":\"bob\",\"user_name\":\"Bob\",\"broadcaster_user_name\":\"Alice\"}");
    }

    @Test
    void serverItemsWorkOnThePlayer() throws Exception {
        int from = notify("channel.follow");
        StandinGame.await(from, "chat: done");
        String out = String.join("\n", GameOutput.lines().subList(from, GameOutput.lines().size()));
        for (String line : new String[] {"chat: [Steve] hi Bob",
                "effect: Steve got minecraft:speed amplifier 1 duration 200 ticks",
                "item: Steve got 1 minecraft:diamond_sword [enchantments {minecraft:sharpness=3, minecraft:unbreaking=2}]",
                "item: Steve dropped 1 minecraft:bread",
                "mob: spawned minecraft:zombie at 0.00 1.00 0.00 named \"Bob's pet\" tags [t1, from_bob] effects [minecraft:strength amplifier 0 duration 600 ticks]"
                        + " equipment {MAINHAND=1 minecraft:diamond_sword, OFFHAND=1 minecraft:bread, FEET=1 minecraft:iron_boots, LEGS=1 minecraft:iron_leggings,"
                        + " CHEST=1 minecraft:iron_chestplate, HEAD=1 minecraft:iron_helmet} attributes [minecraft:max_health=33.5, minecraft:movement_speed=0.5]"
                        + " health 33.5 glowing true persistent true",
                "mob: spawned minecraft:bat",
                "teleport: Steve to 10.00 64.00 -5.00\n[game] teleport: Steve to 11.50 64.00 -3.00\n[game] teleport: Steve to 11.50 70.00 -3.00",
                "bossbar: streamlink:steve-goal \"Follows for Alice\" progress 0.75 players [Steve]"}) {
            assertTrue(out.contains(line), line + " missing in\n" + out);
        }
        assertTrue(out.contains("piglin at 0.00 1.00 0.00 tags [] effects [] equipment {} attributes [] glowing false persistent false immune to zombification true"));
        assertTrue(out.contains("hoglin at 0.00 1.00 0.00 tags [] effects [] equipment {} attributes [] glowing false persistent false immune to zombification true"));
        assertFalse(out.contains("chat: /help"), "command output is suppressed");
    }

    @Test
    void checkedMistakesNotifyTheFailingOnesStop() throws Exception {
        int from = notify("channel.raid");
        StandinGame.await(from, "chat: Effect 'minecraft:no_such_effect' was not defined");
        StandinGame.await(from, "chat: (com.belnenia.streamlink.action.processor.action.CommandActionItemProcessor) : An error occurred executing the command");
        int bad = notify("channel.chat.message");
        StandinGame.await(bad, "chat: Could Not find the spawn mob by ID or type");
        game.tickFor(5);
        assertFalse(GameOutput.lines().toString().contains("not reached"));
    }
}
