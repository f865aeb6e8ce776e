package com.belnenia.streamlink.provider.twitch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import net.neoforged.fml.loading.FMLPaths;
import standin.twitch.TwitchServer;

/** Starts the stand-in Twitch for a test class, points the mod at it and talks to it over HTTP. */
final class TwitchKit {

    static final String CLIENT_ID = "test-client";
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    static TwitchServer server;

    private TwitchKit() {}

    /** Starts the server, sets the mod's streamlink.twitch.* properties and creates the users. */
    static void start(String... logins) throws Exception {
        server = TwitchServer.start(0);
        System.setProperty("streamlink.twitch.client-id", CLIENT_ID);
        System.setProperty("streamlink.twitch.auth-url", server.authUrl());
        System.setProperty("streamlink.twitch.api-url", server.apiUrl());
        System.setProperty("streamlink.twitch.eventsub-url", server.eventSubUrl());
        for (String login : logins) call("POST", "/_standin/users?login=" + login, "");
    }

    /** Calls a route of the server; the body of the answer. */
    static String call(String method, String path, String body) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + path))
                .method(method, HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    static JsonObject post(String path, String body) throws Exception {
        return JsonParser.parseString(call("POST", path, body)).getAsJsonObject();
    }

    /** Sends a notification of that type; its message id (the test fails when nobody subscribed). */
    static String event(String type, String event) throws Exception {
        return post("/_standin/event", "{\"type\":\"" + type + "\",\"event\":" + event + "}").getAsJsonArray("message_ids").get(0).getAsString();
    }

    /** The EventSub subscriptions the server holds. */
    static List<JsonObject> subscriptions() throws Exception {
        return JsonParser.parseString(call("GET", "/_standin/subscriptions", "")).getAsJsonObject().getAsJsonArray("data")
                .asList().stream().map(JsonElement::getAsJsonObject).toList();
    }

    /** An access and a refresh token for the user, got through the device code flow as a client would. */
    static String[] tokens(String login) throws Exception {
        JsonObject device = post("/oauth2/device", "client_id=" + CLIENT_ID + "&scopes=x");
        call("GET", "/activate?device-code=" + device.get("user_code").getAsString() + "&login=" + login, "");
        JsonObject t = post("/oauth2/token", "client_id=" + CLIENT_ID + "&device_code=" + device.get("device_code").getAsString()
                + "&grant_type=urn:ietf:params:oauth:grant-type:device_code");
        return new String[] {t.get("access_token").getAsString(), t.get("refresh_token").getAsString()};
    }

    static String toml() throws Exception {
        return Files.readString(FMLPaths.CONFIGDIR.get().resolve("streamlink.toml"));
    }

    /** Waits up to 10 seconds for the condition. */
    static void until(String what, Callable<Boolean> ok) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (ok.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting: " + what);
    }
}
