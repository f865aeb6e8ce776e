/*
 * Registers a provider that records its connect and disconnect calls, then boots an enabled game
 * whose user_login event runs a "welcome" action. The test checks that the player's name reaches
 * #MINECRAFT.ME#, that an action-scoped variable is stored and read within the same action, and
 * that a provider is connected at login and disconnected only when the game stops.
 */
package com.belnenia.streamlink;

import static org.junit.jupiter.api.Assertions.*;

import com.belnenia.streamlink.api.StreamEventType;
import com.belnenia.streamlink.api.StreamProvider;
import com.belnenia.streamlink.api.StreamProviderRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import standin.Main;

/** Job 2: login connects providers, sets MINECRAFT.ME and runs the user_login actions; logout disconnects. */
class LoginTest {

    @Test
    void loginRunsUserLoginActionsAndLogoutDisconnects() throws Exception {
        List<String> calls = new ArrayList<>();
        // Registered before the boot, so the login sees it together with the built-in providers.
        StreamProviderRegistry.register(new StreamProvider() {
            public String getProviderId() { return "probe"; }
            public Set<StreamEventType> getEnabledEventTypes() { return Set.of(); }
            public void onNotification(String id, String raw) {}
            public void connect() { calls.add("connect"); }
            public void disconnect() { calls.add("disconnect"); }
            public void reload() {}
            public boolean isConnected() { return false; }
        });
        // The second item stores "greet" from the #stream-link-event-player# placeholder, and the
        // third reads it back.
        Main game = StandinGame.boot(StandinGame.enabledToml("alice"),
                "{\"providerEvents\":[{\"provider\":\"STREAM_LINK\",\"eventConfigList\":[{\"event\":\"user_login\",\"actions\":[\"welcome\"]}]}]}",
                """
                {"actionList":[{"actionName":"welcome","actionItemList":[
                  {"itemType":"chat-action","chatMessage":"Welcome #MINECRAFT.ME#"},
                  {"itemType":"variable-storage","varName":"greet","varValue":"hi #stream-link-event-player#","variableScope":"action"},
                  {"itemType":"chat-action","chatMessage":"greet=#greet#"}]}]}""");
        // The booted player is Steve, so #MINECRAFT.ME# resolves to "Steve".
        assertEquals("[game] chat: Welcome Steve", StandinGame.await("Welcome"));
        assertEquals("[game] chat: greet=hi Steve", StandinGame.await("greet="));
        // After login there is exactly one connect and no disconnect yet.
        assertEquals(List.of("connect"), calls);
        game.stop();
        // Stopping the game adds the disconnect.
        assertEquals(List.of("connect", "disconnect"), calls);
    }
}
