/*
 * Creates the EventSub subscriptions for a WebSocket session by sending one Helix POST per event
 * type, and removes subscriptions by listing them with a GET and deleting each id in turn. Both
 * methods share one HttpClient and the same endpoint path, and every request is built by
 * TwitchProvider.helix. The broadcaster id from the token store fills every subscription
 * condition. Failed requests and thrown exceptions are logged rather than passed to the caller.
 */
package com.belnenia.streamlink.provider.twitch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Creates and deletes the EventSub subscriptions of a WebSocket session through Helix.
 */
public final class TwitchSubscriptionRegistrar {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Creating, listing and deleting all use this one endpoint; the delete call adds an id query
     * to it.
     */
    private static final String PATH = "/eventsub/subscriptions";

    private final HttpClient httpClient;

    public TwitchSubscriptionRegistrar(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /** Creates one subscription per type; a failing type is logged and the others go on. */
    public void registerAll(String sessionId, Set<TwitchEventSubType> types) {
        // Read once, before the loop, and used in the condition of every type.
        String id = TwitchTokenStore.get().getBroadcasterId();
        // One transport object is built for the whole loop and added to each request body, so all
        // subscriptions are bound to the same session.
        JsonObject transport = new JsonObject();
        transport.addProperty("method", "websocket");
        transport.addProperty("session_id", sessionId);
        for (TwitchEventSubType type : types) {
            JsonObject body = new JsonObject();
            body.addProperty("type", type.getSubscriptionType());
            body.addProperty("version", type.getVersion());
            body.add("condition", condition(type, id));
            body.add("transport", transport);
            try {
                // The send is synchronous, so the calling thread waits for each type's response
                // before the next request goes out.
                HttpResponse<String> r = httpClient.send(TwitchProvider.helix(PATH)
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
                        HttpResponse.BodyHandlers.ofString());
                // Integer division accepts any 2xx status; for example, 202 / 100 is 2.
                if (r.statusCode() / 100 == 2) {
                    LOGGER.info("[StreamLink/Twitch] Subscribed to {}.", type.getSubscriptionType());
                } else {
                    LOGGER.error("[StreamLink/Twitch] Subscription {} failed ({}): {}", type.getSubscriptionType(), r.statusCode(), r.body());
                }
            } catch (Exception e) {
                // The catch sits inside the loop, so one failing type doesn't stop the remaining
                // types from being tried.
                LOGGER.error("[StreamLink/Twitch] Subscription {} failed: {}", type.getSubscriptionType(), e.getMessage());
            }
        }
    }

    /** The broadcaster is also the moderator and the chat user. */
    private static JsonObject condition(TwitchEventSubType type, String id) {
        JsonObject c = new JsonObject();
        switch (type) {
            // A follow condition needs both a broadcaster and a moderator; the broadcaster's own
            // id fills both.
            case CHANNEL_FOLLOW -> {
                c.addProperty("broadcaster_user_id", id);
                c.addProperty("moderator_user_id", id);
            }
            // A raid is matched on the channel that receives it, so only raids into this channel
            // are delivered.
            case CHANNEL_RAID -> c.addProperty("to_broadcaster_user_id", id);
            // The chat events also need the id of the reading user, which is again the
            // broadcaster.
            case CHANNEL_CHAT_MESSAGE, CHANNEL_CHAT_MESSAGE_DELETE -> {
                c.addProperty("broadcaster_user_id", id);
                c.addProperty("user_id", id);
            }
            // The ad-break condition key is broadcaster_id, without "_user".
            case CHANNEL_AD_BREAK_BEGIN -> c.addProperty("broadcaster_id", id);
            // Every type not named above only needs broadcaster_user_id.
            default -> c.addProperty("broadcaster_user_id", id);
        }
        return c;
    }

    /** Deletes every subscription Twitch lists for this token. */
    public void deleteAll() {
        try {
            HttpResponse<String> r = httpClient.send(TwitchProvider.helix(PATH).GET().build(), HttpResponse.BodyHandlers.ofString());
            // Only exactly 200 goes on; any other status ends the method after a warning, and
            // nothing is deleted.
            if (r.statusCode() != 200) {
                LOGGER.warn("[StreamLink/Twitch] Listing subscriptions failed ({}): {}", r.statusCode(), r.body());
                return;
            }
            JsonArray data = TwitchProvider.json(r.body()).getAsJsonArray("data");
            for (JsonElement e : data) {
                String id = e.getAsJsonObject().get("id").getAsString();
                // The id is URL-encoded before it goes into the query. The response is discarded
                // and its status isn't read, so a refused delete doesn't stop the loop.
                httpClient.send(TwitchProvider.helix(PATH + "?id=" + TwitchProvider.enc(id)).DELETE().build(),
                        HttpResponse.BodyHandlers.discarding());
            }
            // This counts the subscriptions that were listed, not the deletes that were confirmed.
            LOGGER.info("[StreamLink/Twitch] Deleted {} subscriptions.", data.size());
        } catch (Exception e) {
            LOGGER.warn("[StreamLink/Twitch] Deleting subscriptions failed: {}", e.getMessage());
        }
    }
}
