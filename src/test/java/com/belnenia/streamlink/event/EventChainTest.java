package com.belnenia.streamlink.event;

import static org.junit.jupiter.api.Assertions.*;

import com.belnenia.streamlink.StandinGame;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameOutput;
import standin.Main;

/** Job 4: an event runs the actions of its matching configs, one item at a time. */
class EventChainTest {
    private static Main game;

    @BeforeAll
    static void boot() throws Exception {
        game = StandinGame.boot(StandinGame.enabledToml("alice"), """
                {"providerEvents":[{"provider":"TWITCH","eventConfigList":[
                  {"event":"channel_follow","actions":["first","gated","nosuch","second"]},
                  {"event":"channel_raid","actions":["raid"]},
                  {"event":"channel_follow","actions":["third"]},
                  {"event":"channel_point_claim","rewardIdent":"r1","actions":["r1"]},
                  {"event":"channel_point_claim","rewardIdent":"r2","actions":["r2"]},
                  {"event":"hype_train_start","actions":["hype"]},
                  {"event":"hype_train_progress","actions":["hype"]},
                  {"event":"hype_train_end","actions":["hype"]}]}]}""", """
                {"actionList":[
                  {"actionName":"first","actionItemList":[
                    {"itemType":"chat-action","chatMessage":"A1 #event.user-name#"},
                    {"itemType":"sleep","sleepTime":20,"timeUnit":"ticks"},
                    {"itemType":"chat-action","chatMessage":"A2"}]},
                  {"actionName":"gated","conditionList":{"orConditions":false,"conditions":[
                    {"type":"string-compare","variableName":"#event.user-name#","variableValue":"nobody","condMethod":"equal"}]},
                   "actionItemList":[{"itemType":"chat-action","chatMessage":"gated"}]},
                  {"actionName":"second","actionItemList":[
                    {"itemType":"command-action","target":"#MINECRAFT.ME#","commandName":"/say thanks #event.user-name#"},
                    {"itemType":"chat-action","chatMessage":"after say"}]},
                  {"actionName":"third","actionItemList":[{"itemType":"chat-action","chatMessage":"third"}]},
                  {"actionName":"raid","actionItemList":[{"itemType":"chat-action","chatMessage":"raid"}]},
                  {"actionName":"r1","actionItemList":[{"itemType":"chat-action","chatMessage":"reward r1"}]},
                  {"actionName":"r2","actionItemList":[{"itemType":"chat-action","chatMessage":"reward r2"}]},
                  {"actionName":"hype","actionItemList":[{"itemType":"chat-action","chatMessage":"hype=#stream.hype-train-active#"}]}]}""");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /** The chat and other lines shown from the mark on, without their kind. */
    private static List<String> chat(int from) {
        List<String> lines = GameOutput.lines();
        return lines.subList(from, lines.size()).stream().filter(l -> !l.contains("Debug message sent"))
                .map(l -> l.substring(l.indexOf(": ") + 2)).toList();
    }

    @Test
    void runsActionsAndItemsInOrder() throws Exception {
        int from = StandinGame.debug(game, "channel.follow", "{\"user_login\":\"bob\",\"user_name\":\"Bob\"}");
        game.tickFor(10);
        assertEquals(List.of("Cannot find Action with name 'nosuch' ", "A1 Bob"), chat(from));
        game.tickFor(10);
        StandinGame.await(from, "third");
        assertEquals(List.of("Cannot find Action with name 'nosuch' ", "A1 Bob", "A2", "[Steve] thanks Bob", "after say", "third"), chat(from));
    }

    @Test
    void channelPointConfigsMatchTheirRewardOnly() throws Exception {
        int from = StandinGame.debug(game, "channel.channel_points_custom_reward_redemption.add", "{\"user_name\":\"Bob\",\"reward\":{\"id\":\"r2\"}}");
        game.tickFor(2);
        assertEquals(List.of("reward r2"), chat(from));
    }

    @Test
    void hypeTrainFlagFollowsBeginProgressAndEnd() throws Exception {
        assertEquals(List.of("hype=true"), chat(StandinGame.debug(game, "channel.hype_train.begin", "{}")));
        assertEquals(List.of("hype=false"), chat(StandinGame.debug(game, "channel.hype_train.end", "{}")));
        assertEquals(List.of("hype=true"), chat(StandinGame.debug(game, "channel.hype_train.progress", "{}")));
    }
}
