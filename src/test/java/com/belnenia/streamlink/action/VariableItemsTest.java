package com.belnenia.streamlink.action;

import static org.junit.jupiter.api.Assertions.*;

import com.belnenia.streamlink.StandinGame;

import java.nio.file.Files;

import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Main;

/** Job 6: variable-storage, variable-math, variable-value and variable-persistence. */
class VariableItemsTest {
    private static Main game;

    @BeforeAll
    static void boot() throws Exception {
        game = StandinGame.boot(StandinGame.enabledToml("alice"), """
                {"providerEvents":[{"provider":"TWITCH","eventConfigList":[{"event":"channel_follow","actions":["vars","redo"]},
                  {"event":"channel_raid","actions":["save"]},{"event":"channel_chat","actions":["load"]},{"event":"channel_bits","actions":["nolhs"]},
                  {"event":"channel_subscription","actions":["textlhs"]},{"event":"channel_subscription_gift","actions":["textrhs"]}]}]}""", """
                {"actionList":[
                  {"actionName":"vars","variableList":[{"variableName":"d","defaultValue":"5","dataType":"integer"},
                    {"variableName":"txt","defaultValue":"x","dataType":"string"}],"actionItemList":[
                    {"itemType":"variable-storage","varName":"n","varValue":"7","variableScope":"action","dataType":"integer"},
                    {"itemType":"variable-storage","varName":"g","varValue":"2.50","variableScope":"global","dataType":"decimal"},
                    {"itemType":"variable-storage","varName":"who","varValue":"#event.user-name#","variableScope":"global"},
                    {"itemType":"variable-math","inputVariableName":"n","inputOperand":"3","outputVarName":"sum","operation":"ADDITION"},
                    {"itemType":"chat-action","chatMessage":"sum=#sum#"},
                    {"itemType":"variable-math","inputVariableName":"n","inputOperand":"#g#","outputVarName":"sum","operation":"ADDITION"},
                    {"itemType":"variable-math","inputVariableName":"n","inputOperand":"#g#","outputVarName":"diff","operation":"SUBTRACTION"},
                    {"itemType":"variable-math","inputVariableName":"n","inputOperand":"#g#","outputVarName":"prod","operation":"MULTIPLICATION"},
                    {"itemType":"variable-math","inputVariableName":"n","inputOperand":"2","outputVarName":"quot","operation":"DIVISION"},
                    {"itemType":"variable-math","inputVariableName":"n","inputOperand":"#g#","outputVarName":"mn","operation":"MIN"},
                    {"itemType":"variable-math","inputVariableName":"n","inputOperand":"#g#","outputVarName":"mx","operation":"MAX"},
                    {"itemType":"chat-action","chatMessage":"sum=#sum# diff=#diff# prod=#prod# quot=#quot# mn=#mn# mx=#mx# who=#who#"},
                    {"itemType":"variable-value","variableName":"#quot#","variableValue":"100"},
                    {"itemType":"variable-value","variableName":"mn","variableValue":"#n#"},
                    {"itemType":"variable-value","variableName":"#d#","variableValue":"2"},
                    {"itemType":"variable-math","inputVariableName":"d","inputOperand":"1","outputVarName":"d","operation":"ADDITION"},
                    {"itemType":"variable-math","inputVariableName":"n","inputOperand":"3","outputVarName":"txt","operation":"ADDITION"},
                    {"itemType":"chat-action","chatMessage":"quot=#quot# mn=#mn# d=#d# txt=#txt#"}]},
                  {"actionName":"redo","variableList":[{"variableName":"d","defaultValue":"10","dataType":"integer"},
                    {"variableName":"event.user-name","defaultValue":"nobody","dataType":"string"}],"actionItemList":[
                    {"itemType":"chat-action","chatMessage":"redo d=#d# who=#event.user-name#"}]},
                  {"actionName":"save","actionItemList":[
                    {"itemType":"variable-storage","varName":"p","varValue":"1","variableScope":"global","dataType":"integer"},
                    {"itemType":"variable-persistence","saveVariables":true},
                    {"itemType":"variable-storage","varName":"p","varValue":"2","variableScope":"global","dataType":"integer"},
                    {"itemType":"chat-action","chatMessage":"saved p=#p#"}]},
                  {"actionName":"load","actionItemList":[
                    {"itemType":"variable-persistence","saveVariables":false},
                    {"itemType":"chat-action","chatMessage":"loaded p=#p#"}]},
                  {"actionName":"nolhs","actionItemList":[
                    {"itemType":"variable-math","inputVariableName":"nope","inputOperand":"1","outputVarName":"o","operation":"ADDITION"},
                    {"itemType":"chat-action","chatMessage":"not reached"}]},
                  {"actionName":"textlhs","actionItemList":[
                    {"itemType":"variable-math","inputVariableName":"event.user-name","inputOperand":"1","outputVarName":"o","operation":"ADDITION"},
                    {"itemType":"chat-action","chatMessage":"not reached"}]},
                  {"actionName":"textrhs","variableList":[{"variableName":"x","defaultValue":"1","dataType":"integer"}],"actionItemList":[
                    {"itemType":"variable-math","inputVariableName":"x","inputOperand":"abc","outputVarName":"o","operation":"ADDITION"},
                    {"itemType":"chat-action","chatMessage":"not reached"}]}]}""");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    private static int notify(String type) throws Exception {
        return StandinGame.debug(game, type, "{\"user_login\":\"bob\",\"user_name\":\"Bob\"}");
    }

    @Test
    void storageMathAndValueKeepTypedVariables() throws Exception {
        int from = notify("channel.follow");
        StandinGame.await(from, "chat: sum=10");
        // an existing integer output stays integer (7 + 2.5 → 9); mixed operands give a decimal
        StandinGame.await(from, "chat: sum=9 diff=4.5 prod=17.5 quot=3 mn=2.5 mx=7.0 who=Bob");
        // a declared action variable keeps what the items before store in it; a string output takes the sum
        StandinGame.await(from, "chat: quot=100 mn=7.0 d=3 txt=10.0");
        // a later action starts from its own default, while an event variable keeps its value
        StandinGame.await(from, "chat: redo d=10 who=Bob");
    }

    @Test
    void persistenceSavesGlobalsAndLoadsThemInALaterEvent() throws Exception {
        StandinGame.await(notify("channel.raid"), "chat: saved p=2");
        String file = Files.readString(FMLPaths.CONFIGDIR.get().resolve("StreamLink/stream-link-variables.json"));
        assertTrue(file.contains("\"variableName\": \"p\",\n    \"dataType\": \"integer\",\n    \"intVal\": 1"), file);
        StandinGame.await(notify("channel.chat.message"), "chat: loaded p=1");
    }

    @Test
    void mathOnMissingOrNonNumericVariablesNotifiesAndStops() throws Exception {
        int from = notify("channel.cheer");
        StandinGame.await(from, "chat: (com.belnenia.streamlink.action.processor.action.VariableMathActionItemProcessor) : The variable 'nope' is not defined");
        StandinGame.await(notify("channel.subscribe"), "The Left hand side of the math equation is not valid");
        StandinGame.await(notify("channel.subscription.gift"), "Failed Conversion of constant into a variable");
        game.tickFor(3);
        assertFalse(standin.GameOutput.lines().subList(from, standin.GameOutput.lines().size()).toString().contains("not reached"));
    }
}
