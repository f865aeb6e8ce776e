/*
 * Tests every condition type on a single Twitch cheer. Each CASES entry becomes an action that
 * prints "ran <name>" and is guarded by the conditions in that entry. All actions are mapped to
 * channel_bits, with "setup" first so the globals exist before any condition is checked. The test
 * expects exactly the "+" actions to run, in table order, along with the error lines for undefined
 * variables.
 */
package com.belnenia.streamlink.action;

import static org.junit.jupiter.api.Assertions.*;

import com.belnenia.streamlink.StandinGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameOutput;
import standin.Main;

/**
 * Job 7: each condition type, alone and in AND and OR lists, on a Twitch cheer (bits 150, message
 * "Cheer150 great", user Bob) and globals dec=2.5, flag=true, num=10. An action named "+..." must
 * run, one named "-..." must not. {S, {I and {D open a string-compare on the message, an integer
 * condition on the bits and a decimal one on dec.
 */
class ConditionsTest {
    /**
     * Single quotes become double quotes once the JSON is assembled. An entry with two objects is
     * a list that is ANDed, unless its name ends in "or". For example, "+s-gt" holds because
     * "Cheer150 great" sorts after "A", since 'C' comes after 'A', while "-s-gt" fails because 'C'
     * comes before 'D'. "+s-gt-num" must run, so "10" and "9" compare as numbers; compared as
     * text, '1' sorts first. The ranges include their ends: 150 passes a maxVal of 150, and 2.5
     * passes a minVal of 2.5.
     */
    private static final String[][] CASES = {
        {"+s-eq", "{S,'condMethod':'equal','variableValue':'Cheer150 great'}"},
        {"-s-eq", "{S,'condMethod':'equal','variableValue':'x'}"},
        {"+s-gt", "{S,'condMethod':'greater','variableValue':'A'}"},
        {"-s-gt", "{S,'condMethod':'greater','variableValue':'D'}"},
        {"+s-gt-num", "{'type':'string-compare','variableName':'#num#','condMethod':'greater','variableValue':'9'}"},
        {"+s-ge", "{S,'condMethod':'greater-equal','variableValue':'Cheer150 great'}"},
        {"+s-le", "{S,'condMethod':'less-equal','variableValue':'Cheer150 great'}"},
        {"+s-lt", "{S,'condMethod':'less','variableValue':'D'}"},
        {"-s-lt", "{S,'condMethod':'less','variableValue':'A'}"},
        {"-s-empty", "{S,'condMethod':'empty'}"},
        {"+s-notempty", "{S,'condMethod':'not-empty'}"},
        {"+i-range", "{I,'useRange':true,'minVal':100,'maxVal':200}"},
        {"-i-range", "{I,'useRange':true,'minVal':151,'maxVal':200}"},
        {"+i-nomax", "{I,'useRange':true,'minVal':150}"},
        {"+i-nomin", "{I,'useRange':true,'maxVal':150}"},
        {"-i-nomin", "{I,'useRange':true,'maxVal':149}"},
        {"+i-eq", "{I,'equalVal':150}"},
        {"-i-eq", "{I,'equalVal':149}"},
        {"+d-range", "{D,'useRange':true,'minVal':2.5,'maxVal':3.0}"},
        {"-d-range", "{D,'useRange':true,'minVal':2.6,'maxVal':3.0}"},
        {"+d-nomax", "{D,'useRange':true,'minVal':2.0}"},
        {"-d-nomin", "{D,'useRange':true,'maxVal':2.4}"},
        {"+d-eq", "{D,'equalVal':2.5}"},
        {"+u-name", "{'type':'chat-user-name','userName':'bOB'}"},
        {"-u-name", "{'type':'chat-user-name','userName':'carol'}"},
        {"+b-true", "{'type':'boolean-condition','variableName':'#flag#','booleanVal':true}"},
        {"-b-false", "{'type':'boolean-condition','variableName':'#flag#','booleanVal':false}"},
        {"+e-exists", "{'type':'variable-exists','variableName':'dec'}"},
        {"+e-exists-hash", "{'type':'variable-exists','variableName':'#dec#'}"},
        {"+e-not", "{'type':'variable-exists','variableName':'nope','checkDoesNotExist':true}"},
        {"-e-not", "{'type':'variable-exists','variableName':'#dec#','checkDoesNotExist':true}"},
        {"+c-lit", "{'type':'variable-compare','variableName':'#event.bits#','compareMethod':'greater','operand':'100'}"},
        {"-c-lit", "{'type':'variable-compare','variableName':'#event.bits#','compareMethod':'less','operand':'100'}"},
        {"+c-var", "{'type':'variable-compare','variableName':'#num#','compareMethod':'less','operand':'#event.bits#'}"},
        {"-c-var", "{'type':'variable-compare','variableName':'#num#','compareMethod':'greater-equal','operand':'#event.bits#'}"},
        {"+and", "{'type':'chat-user-name','userName':'bob'},{I,'equalVal':150}"},
        {"-and", "{'type':'chat-user-name','userName':'carol'},{I,'equalVal':150}"},
        {"+or", "{'type':'chat-user-name','userName':'carol'},{I,'equalVal':150}"},
        {"-or", "{'type':'chat-user-name','userName':'carol'},{I,'equalVal':1}"},
        {"-miss-s", "{'type':'string-compare','variableName':'#nope#','condMethod':'equal','variableValue':'x'}"},
        {"-miss-d", "{'type':'decimal-numeric-condition','variableName':'#nope#','equalVal':1}"},
        {"-miss-b", "{'type':'boolean-condition','variableName':'#nope#','booleanVal':true}"},
        {"-miss-c", "{'type':'variable-compare','variableName':'#num#','compareMethod':'equal','operand':'#nope#'}"},
    };
    private static Main game;

    @BeforeAll
    static void boot() throws Exception {
        // The globals dec=2.5, flag=true and num=10 are typed, so the numeric and boolean
        // conditions read typed values rather than text.
        StringBuilder actions = new StringBuilder("""
                {'actionName':'setup','actionItemList':[
                  {'itemType':'variable-storage','varName':'dec','varValue':'2.5','variableScope':'global','dataType':'decimal'},
                  {'itemType':'variable-storage','varName':'flag','varValue':'true','variableScope':'global','dataType':'boolean'},
                  {'itemType':'variable-storage','varName':'num','varValue':'10','variableScope':'global','dataType':'integer'}]}""");
        List<String> names = new ArrayList<>(List.of("'setup'"));
        for (String[] c : CASES) {
            actions.append(",{'actionName':'").append(c[0]).append("','conditionList':{'orConditions':").append(c[0].endsWith("or"))
                    .append(",'conditions':[").append(c[1].replace("{S,", "{'type':'string-compare','variableName':'#event.message#',")
                    .replace("{I,", "{'type':'integer-numeric-condition','variableName':'#event.bits#',")
                    .replace("{D,", "{'type':'decimal-numeric-condition','variableName':'#dec#',")).append("]},'actionItemList':[{'itemType':'chat-action','chatMessage':'ran ")
                    .append(c[0]).append("'}]}");
            // Names are kept in table order, which is also the order the actions are listed for
            // the event.
            names.add("'" + c[0] + "'");
        }
        // List.toString gives "['setup', '+s-eq', ...]", which becomes a JSON array once the
        // quotes are replaced. This works because no value contains an apostrophe.
        game = StandinGame.boot(StandinGame.enabledToml("alice"), ("{'providerEvents':[{'provider':'TWITCH','eventConfigList':[{'event':'channel_bits','actions':"
                + names + "}]}]}").replace('\'', '"'), ("{'actionList':[" + actions + "]}").replace('\'', '"'));
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void conditionsGateTheirActions() throws Exception {
        // The event carries bits 150, message "Cheer150 great" and user Bob, the values every case
        // is written against.
        int from = StandinGame.debug(game, "channel.cheer",
                "{\"is_anonymous\":false,\"user_login\":\"bob\",\"user_name\":\"Bob\",\"message\":\"Cheer150 great\",\"bits\":150}");
        StandinGame.await(from, "Debug message sent");
        List<String> out = GameOutput.lines().subList(from, GameOutput.lines().size());
        // Takes the action name after "ran ", in output order.
        List<String> ran = out.stream().filter(l -> l.contains("chat: ran ")).map(l -> l.substring(l.indexOf("ran ") + 4)).toList();
        // Comparing the list with the "+" names in table order checks three things at once: that
        // no "-" action ran, that every "+" action ran, and that they ran in the configured order.
        List<String> expected = java.util.Arrays.stream(CASES).map(c -> c[0]).filter(n -> n.startsWith("+")).toList();
        assertEquals(expected, ran);
        // The "-miss" cases refer to undefined variables. Each must fail and report it, both in
        // processor log lines and in chat.
        for (String error : new String[] {"StringVariableConditionProcessor) : Error Variable '#nope#' does not exist",
                "DecimalNumericConditionProcessor) : Error Variable '#nope#' does not exist",
                "chat: Error Variable '#nope#' does not exist", "chat: Cannot Find Right Hand Side Variable"}) {
            assertTrue(out.toString().contains(error), error);
        }
    }
}
