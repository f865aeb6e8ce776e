/*
 * Runs Twitch's OAuth device code flow on a daemon thread. It posts the client id and scopes to
 * /device and passes the verification URI and user code to onPrompt. It then polls /token until
 * the broadcaster confirms, the code expires, Twitch returns a real error, or cancel is called.
 * Results leave only through the three callbacks, which run on the worker thread.
 */
package com.belnenia.streamlink.provider.twitch;

import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.function.Consumer;

import org.slf4j.Logger;

/**
 * Gets a broadcaster token through Twitch's device code flow.
 */
public final class BroadcasterTokenGenerator {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The scopes are separated by spaces and sent URL-encoded as one form value.
     */
    private static final String SCOPES = "moderator:read:followers channel:read:subscriptions bits:read"
            + " channel:read:redemptions channel:read:polls channel:read:predictions channel:read:hype_train"
            + " channel:read:goals user:read:chat channel:moderate";

    /** What the broadcaster opens and confirms. */
    public record DevicePrompt(String verificationUri, String userCode) {}

    /**
     * expiresInSeconds is the access token lifetime from the token reply.
     */
    public record Tokens(String accessToken, String refreshToken, int expiresInSeconds) {}

    private final HttpClient httpClient = HttpClient.newHttpClient();
    /**
     * Both fields are volatile because cancel runs on a different thread from the worker that
     * reads them.
     */
    private volatile boolean cancelled;
    private volatile Thread worker;

    /** Starts the flow on its own thread. */
    public void generate(Consumer<DevicePrompt> onPrompt, Consumer<Tokens> onSuccess, Consumer<String> onError) {
        Thread t = new Thread(() -> run(onPrompt, onSuccess, onError), "StreamLink-Twitch-Auth");
        // A daemon thread, so a pending poll never keeps the JVM alive.
        t.setDaemon(true);
        // The worker is stored before start, so a cancel that comes right after generate can still
        // interrupt it.
        worker = t;
        t.start();
    }

    /** Stops a flow that is still polling. */
    public void cancel() {
        cancelled = true;
        Thread t = worker;
        // Interrupting wakes the worker from its sleep or a blocking send; run then stops quietly
        // through the InterruptedException branch.
        if (t != null) t.interrupt();
    }

    private void run(Consumer<DevicePrompt> onPrompt, Consumer<Tokens> onSuccess, Consumer<String> onError) {
        String clientId = TwitchProvider.clientId();
        // Without a client id no request is sent, and the error tells how to set one.
        if (clientId.isEmpty()) {
            onError.accept(TwitchProvider.NO_CLIENT_ID);
            return;
        }
        try {
            HttpResponse<String> r = post("/device", "client_id=" + TwitchProvider.enc(clientId)
                    + "&scopes=" + TwitchProvider.enc(SCOPES));
            JsonObject device = TwitchProvider.json(r.body());
            // The body is parsed before the status check so that an error reply can supply its
            // message.
            if (r.statusCode() != 200) {
                onError.accept(message(device, r));
                return;
            }
            // onPrompt runs once, on the worker, before the first poll.
            onPrompt.accept(new DevicePrompt(device.get("verification_uri").getAsString(), device.get("user_code").getAsString()));
            String form = "grant_type=" + TwitchProvider.enc("urn:ietf:params:oauth:grant-type:device_code")
                    + "&device_code=" + TwitchProvider.enc(device.get("device_code").getAsString())
                    + "&client_id=" + TwitchProvider.enc(clientId);
            // expires_in is in seconds; for example, 1800 puts the deadline at now + 1,800,000 ms.
            long deadline = System.currentTimeMillis() + device.get("expires_in").getAsLong() * 1000;
            // The poll interval is in seconds, 5 when the reply has none.
            long interval = device.has("interval") ? device.get("interval").getAsLong() : 5;
            while (!cancelled) {
                // Sleeping before each poll puts the first token request one interval after the
                // prompt.
                Thread.sleep(interval * 1000);
                // Checked again after waking, so a cancel during the sleep sends no request and
                // fires no callback.
                if (cancelled) return;
                if (System.currentTimeMillis() > deadline) {
                    onError.accept("The device code expired before it was authorized.");
                    return;
                }
                r = post("/token", form);
                JsonObject answer = TwitchProvider.json(r.body());
                if (r.statusCode() == 200) {
                    LOGGER.info("[StreamLink/Twitch] Broadcaster authorized.");
                    onSuccess.accept(new Tokens(answer.get("access_token").getAsString(),
                            answer.get("refresh_token").getAsString(), answer.get("expires_in").getAsInt()));
                    return;
                }
                String msg = message(answer, r);
                // slow_down lengthens the wait by 5 s each time (5, 10, 15); authorization_pending
                // just polls again; any other message ends the flow with that message.
                if ("slow_down".equals(msg)) {
                    interval += 5;
                } else if (!"authorization_pending".equals(msg)) {
                    onError.accept(msg);
                    return;
                }
            }
        } catch (InterruptedException e) {
            // cancelled
        } catch (Exception e) {
            // Network errors and missing JSON fields land here; the exception text is reported, or
            // "null" if there is none, unless the flow was cancelled.
            if (!cancelled) onError.accept(String.valueOf(e.getMessage()));
        }
    }

    private HttpResponse<String> post(String path, String form) throws Exception {
        // A blocking form-encoded POST to the auth URL plus path; send may throw
        // InterruptedException if the worker is interrupted meanwhile.
        return httpClient.send(HttpRequest.newBuilder(URI.create(TwitchProvider.authUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String message(JsonObject answer, HttpResponse<String> r) {
        // Prefers Twitch's message field; otherwise it builds status and body, e.g. a 503 with
        // body "busy" gives "503 busy".
        return answer.has("message") ? answer.get("message").getAsString() : r.statusCode() + " " + r.body();
    }
}
