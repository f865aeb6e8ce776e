/*
 * Links the mod to Twitch. connect and reload run prepare on a CompletableFuture background
 * thread. prepare loads tokens from the store or config, validates them and refreshes them if they
 * are refused or near expiry. It then resolves the configured channel's id and caches its channel
 * point rewards, and only after that is the EventSub client used. Helix calls share one HttpClient
 * and carry the stored bearer token and client id. Failed calls are logged and come back as null,
 * false or empty. The EventSub client is created lazily and kept, while disconnect closes it and
 * clears the token store.
 */
package com.belnenia.streamlink.provider.twitch;

import com.belnenia.streamlink.api.StreamEventType;
import com.belnenia.streamlink.api.StreamProvider;
import com.belnenia.streamlink.config.StreamLinkConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;

/**
 * Twitch provider: keeps the broadcaster token valid, resolves the channel and runs the EventSub client.
 * Endpoints and the client id come from the system properties {@code streamlink.twitch.*}.
 */
public final class TwitchProvider implements StreamProvider {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Package-visible so the device flow reports the same hint when the property is missing.
     */
    static final String NO_CLIENT_ID = "No Twitch client id: set -Dstreamlink.twitch.client-id";
    /**
     * One client shared by every Helix, validate and refresh call in this class.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * Static and concurrent: prepare rewrites it on a background thread while others read it
     * through getChannelPointRewards.
     */
    private static final Map<String, String> CHANNEL_POINT_REWARDS = new ConcurrentHashMap<>();

    /**
     * Volatile so disconnect, reload and isConnected see a client built on another thread without
     * taking the lock.
     */
    private volatile TwitchEventSubClient eventSubClient;

    static String authUrl() {
        return System.getProperty("streamlink.twitch.auth-url", "https://id.twitch.tv/oauth2");
    }

    static String apiUrl() {
        return System.getProperty("streamlink.twitch.api-url", "https://api.twitch.tv/helix");
    }

    static String clientId() {
        // An empty default means unset; callers test isEmpty before making any request.
        return System.getProperty("streamlink.twitch.client-id", "");
    }

    static String enc(String s) {
        // Used for query strings and form bodies alike; spaces become "+".
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Parses a JSON object answer; an empty object when the body is not one. */
    static JsonObject json(String body) {
        try {
            // Malformed text, an array or any other non-object falls back to an empty object, so
            // callers reading fields must allow for them to be absent.
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A Helix request with the broadcaster's bearer token and the client id. */
    static HttpRequest.Builder helix(String pathAndQuery) {
        return HttpRequest.newBuilder(URI.create(apiUrl() + pathAndQuery))
                .header("Authorization", "Bearer " + TwitchTokenStore.get().getBroadcasterToken())
                .header("Client-Id", clientId());
    }

    /** GETs a Helix path and returns its {@code data} array, or null when the call fails. */
    private static JsonArray helixData(String pathAndQuery) {
        try {
            HttpResponse<String> r = HTTP.send(helix(pathAndQuery).GET().build(), HttpResponse.BodyHandlers.ofString());
            // Any 2xx counts as success (204 / 100 = 2); the data array is returned, or null if
            // the reply has no such member.
            if (r.statusCode() / 100 == 2) return json(r.body()).getAsJsonArray("data");
            LOGGER.warn("[StreamLink/Twitch] GET {} failed ({}): {}", pathAndQuery, r.statusCode(), r.body());
        } catch (Exception e) {
            LOGGER.warn("[StreamLink/Twitch] GET {} failed: {}", pathAndQuery, e.getMessage());
        }
        return null;
    }

    private static String userId(String login) {
        JsonArray data = helixData("/users?login=" + enc(login));
        // Only the first match is used; null covers both a failed call and an unknown login.
        return data == null || data.isEmpty() ? null : data.get(0).getAsJsonObject().get("id").getAsString();
    }

    // -------------------------------------------------------------------------
    // StreamProvider
    // -------------------------------------------------------------------------

    @Override
    public String getProviderId() {
        return "twitch";
    }

    /** The EventSub types named in the config; unknown names are logged and skipped. */
    public Set<TwitchEventSubType> getEnabledTwitchEventTypes() {
        // An EnumSet, so a name repeated in the config adds its type only once.
        Set<TwitchEventSubType> types = EnumSet.noneOf(TwitchEventSubType.class);
        for (String name : StreamLinkConfig.getTwitchEnabledEvents()) {
            TwitchEventSubType t = TwitchEventSubType.fromSubscriptionType(name);
            if (t == null) LOGGER.warn("[StreamLink/Twitch] Unknown event type in config: {}", name);
            else types.add(t);
        }
        return types;
    }

    @Override
    public Set<StreamEventType> getEnabledEventTypes() {
        Set<StreamEventType> types = EnumSet.noneOf(StreamEventType.class);
        // Each Twitch type adds its generic stream event type, and repeats collapse in the set.
        getEnabledTwitchEventTypes().forEach(t -> types.add(t.getStreamEventType()));
        return types;
    }

    @Override
    public void onNotification(String advancedModalIdentifier, String rawMessage) {
        // Passes the raw text to the EventSub client as if it had arrived, creating the client
        // first if none exists.
        getEventSubClient().simulateMessage(rawMessage);
    }

    @Override
    public void connect() {
        // Runs off the calling thread because prepare blocks on several HTTP calls; the connection
        // opens only if prepare succeeds.
        runAsync(() -> {
            if (prepare()) getEventSubClient().connect();
        });
    }

    @Override
    public void disconnect() {
        TwitchEventSubClient c = eventSubClient;
        if (c != null) c.disconnect();
        // After clear, the next prepare refills tokens from config for whatever the store reports
        // missing.
        TwitchTokenStore.get().clear();
    }

    @Override
    public void reload() {
        runAsync(() -> {
            if (!prepare()) return;
            TwitchEventSubClient c = eventSubClient;
            // If no client exists yet, a successful reload acts like connect; otherwise the
            // existing client reloads in place.
            if (c == null) getEventSubClient().connect();
            else c.reload();
        });
    }

    @Override
    public boolean isConnected() {
        TwitchEventSubClient c = eventSubClient;
        // False until a client exists; unlike getEventSubClient, it never creates one.
        return c != null && c.isConnected();
    }

    /**
     * synchronized so two threads cannot each build a client; other readers use the volatile field
     * directly.
     */
    public synchronized TwitchEventSubClient getEventSubClient() {
        if (eventSubClient == null) eventSubClient = new TwitchEventSubClient(this);
        return eventSubClient;
    }

    /** Channel point rewards of the channel, id → title; empty until loaded. */
    public static Map<String, String> getChannelPointRewards() {
        // A read-only live view: later reloads show through it, and it may be empty or partial
        // while prepare is refilling it.
        return Collections.unmodifiableMap(CHANNEL_POINT_REWARDS);
    }

    /** True when Twitch lists {@code userName} as a subscriber of the broadcaster. */
    public static boolean isUserSubscribed(String userName) {
        // Costs two Helix calls, one to turn the login into a user id and one to query
        // subscriptions; any failure counts as not subscribed.
        if (userName == null || userName.isBlank()) return false;
        String id = userId(userName);
        if (id == null) return false;
        // Uses the broadcaster id stored by the last successful prepare.
        JsonArray data = helixData("/subscriptions?broadcaster_id=" + enc(TwitchTokenStore.get().getBroadcasterId())
                + "&user_id=" + enc(id));
        return data != null && !data.isEmpty();
    }

    // -------------------------------------------------------------------------
    // Token and channel work
    // -------------------------------------------------------------------------

    private static void runAsync(Runnable task) {
        // Errors thrown by the task are logged here, because the returned future is not kept.
        CompletableFuture.runAsync(task).exceptionally(ex -> {
            LOGGER.error("[StreamLink/Twitch] Connect failed: {}", ex.getMessage(), ex);
            return null;
        });
    }

    /** Validates (and if needed refreshes) the token, resolves the broadcaster id and loads the rewards. */
    private boolean prepare() {
        if (clientId().isEmpty()) {
            LOGGER.error("[StreamLink/Twitch] {}", NO_CLIENT_ID);
            return false;
        }
        TwitchTokenStore store = TwitchTokenStore.get();
        // Values already in the store win; config fills only what the store lacks, so refreshed
        // tokens are not overwritten.
        if (!store.hasBroadcasterToken()) store.setBroadcasterToken(StreamLinkConfig.getTwitchBroadcasterToken());
        if (!store.hasBroadcasterRefreshToken()) store.setBroadcasterRefreshToken(StreamLinkConfig.getTwitchBroadcasterRefreshToken());
        if (!store.hasBroadcasterToken()) {
            LOGGER.warn("[StreamLink/Twitch] No broadcaster token — run /streamlink auth.");
            return false;
        }
        try {
            // /validate takes the "OAuth" scheme, not "Bearer"; a 200 reply carries the remaining
            // lifetime in seconds plus the login and user id.
            HttpResponse<String> r = HTTP.send(HttpRequest.newBuilder(URI.create(authUrl() + "/validate"))
                    .header("Authorization", "OAuth " + store.getBroadcasterToken()).GET().build(),
                    HttpResponse.BodyHandlers.ofString());
            if (r.statusCode() == 200) {
                JsonObject v = json(r.body());
                // Stores the remaining lifetime so isBroadcasterTokenExpiringSoon can judge it.
                store.setBroadcasterTokenExpiry(v.get("expires_in").getAsInt());
                LOGGER.info("[StreamLink/Twitch] Token valid for {} ({}).", v.get("login").getAsString(), v.get("user_id").getAsString());
            } else {
                LOGGER.info("[StreamLink/Twitch] Token refused ({}), refreshing.", r.statusCode());
            }
            // Refreshes when the token was refused or is close to expiry; a 401 always refreshes,
            // a 200 refreshes only when it is nearly expired, and a failed refresh stops the
            // connect.
            if ((r.statusCode() != 200 || store.isBroadcasterTokenExpiringSoon()) && !refresh()) return false;
        } catch (Exception e) {
            // Also catches network errors and missing fields from the refresh inside the try.
            LOGGER.error("[StreamLink/Twitch] Token validation failed: {}", e.getMessage());
            return false;
        }
        String channel = StreamLinkConfig.getTwitchChannelName();
        // The channel comes from config, not from the token's login; its id becomes the
        // broadcaster id for later Helix calls.
        String id = userId(channel);
        if (id == null) {
            LOGGER.error("[StreamLink/Twitch] Channel not found: {}", channel);
            return false;
        }
        store.setBroadcasterId(id);
        JsonArray rewards = helixData("/channel_points/custom_rewards?broadcaster_id=" + enc(id));
        // Cleared before refilling so rewards deleted on Twitch drop out; a failed call leaves the
        // map empty, yet prepare still succeeds.
        CHANNEL_POINT_REWARDS.clear();
        if (rewards != null) {
            for (JsonElement e : rewards) {
                JsonObject o = e.getAsJsonObject();
                CHANNEL_POINT_REWARDS.put(o.get("id").getAsString(), o.get("title").getAsString());
            }
        }
        LOGGER.info("[StreamLink/Twitch] Channel {} has id {}, {} channel point rewards.", channel, id, CHANNEL_POINT_REWARDS.size());
        return true;
    }

    /** Renews the broadcaster token with the refresh token and saves the new pair. */
    private static boolean refresh() throws Exception {
        TwitchTokenStore store = TwitchTokenStore.get();
        // Without a refresh token, only a new device authorization can restore access.
        if (!store.hasBroadcasterRefreshToken()) {
            LOGGER.warn("[StreamLink/Twitch] No refresh token — run /streamlink auth.");
            return false;
        }
        String form = "grant_type=refresh_token&refresh_token=" + enc(store.getBroadcasterRefreshToken())
                + "&client_id=" + enc(clientId());
        HttpResponse<String> r = HTTP.send(HttpRequest.newBuilder(URI.create(authUrl() + "/token"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
        if (r.statusCode() != 200) {
            LOGGER.error("[StreamLink/Twitch] Token refresh failed ({}): {} — run /streamlink auth.", r.statusCode(), r.body());
            return false;
        }
        JsonObject t = json(r.body());
        String access = t.get("access_token").getAsString();
        String refresh = t.get("refresh_token").getAsString();
        // Both tokens from the reply replace the stored pair along with the new lifetime, and are
        // then persisted so later starts use them.
        store.setBroadcasterTokens(access, refresh, t.get("expires_in").getAsInt());
        TwitchTokenPersistence.saveBroadcasterTokens(access, refresh);
        LOGGER.info("[StreamLink/Twitch] Broadcaster token refreshed.");
        return true;
    }
}
