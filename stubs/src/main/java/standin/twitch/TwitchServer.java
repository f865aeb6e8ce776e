/**
 * Stand-in for Twitch: its sign-in (device code flow, token validate and refresh), the Helix calls StreamLink makes
 * and EventSub over WebSocket, all in memory and fed by the run's own input through the {@code /_standin/} routes.
 */
package standin.twitch;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class TwitchServer {

    private static final int TOKEN_SECONDS = 14_400, DEVICE_SECONDS = 1_800, POLL_SECONDS = 1, KEEPALIVE_SECONDS = 10;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();
    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final class Device { String code, userCode, clientId, login; List<String> scopes; Instant expires; boolean denied; }

    private static final class Token { String access, refresh, clientId, login, userId; List<String> scopes; Instant expires; }

    private record Session(String id, String connectedAt) {}
    private record Reply(int status, String body) {}

    private final Map<String, String> users = new LinkedHashMap<>();                 // login -> id
    private final Map<String, Device> devices = new HashMap<>();                     // device_code -> device
    private final Map<String, Token> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> rewards = new HashMap<>();    // broadcaster id -> reward id -> reward
    private final Map<String, Set<String>> subscribers = new HashMap<>();            // broadcaster id -> user ids
    private final Map<String, JsonObject> subs = new LinkedHashMap<>();              // EventSub subscriptions by id
    private final Map<String, String> subOwner = new HashMap<>();                    // subscription id -> user id
    private final Map<String, WebSocket> sessions = new HashMap<>();
    private final Map<String, JsonObject> sent = new HashMap<>();                    // message_id -> notification
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "twitch-standin-timer");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private EventSub ws;

    /** Starts the HTTP side on {@code port} (0 = free) and EventSub on the next port (or a free one). */
    public static TwitchServer start(int port) throws IOException, InterruptedException {
        TwitchServer s = new TwitchServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newVirtualThreadPerTaskExecutor());
        s.http.start();
        s.ws = s.new EventSub(port == 0 ? 0 : port + 1);
        s.ws.start();
        s.ws.started.await();
        // Keepalives go out every five seconds whatever else was sent, while Twitch sends one only
        // when no other message went out within the keepalive timeout.
        s.timer.scheduleAtFixedRate(s::keepalive, KEEPALIVE_SECONDS / 2, KEEPALIVE_SECONDS / 2, TimeUnit.SECONDS);
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public int wsPort() { return ws.getPort(); }
    public String authUrl() { return "http://127.0.0.1:" + port() + "/oauth2"; }
    public String apiUrl() { return "http://127.0.0.1:" + port() + "/helix"; }
    public String eventSubUrl() { return "ws://127.0.0.1:" + wsPort() + "/ws"; }

    public void stop() throws InterruptedException {
        timer.shutdownNow();
        http.stop(0);
        ws.stop(1000);
    }

    public static void main(String[] args) throws Exception {
        TwitchServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[Twitch stand-in] -Dstreamlink.twitch.client-id=<any> -Dstreamlink.twitch.auth-url=" + s.authUrl()
                + " -Dstreamlink.twitch.api-url=" + s.apiUrl() + " -Dstreamlink.twitch.eventsub-url=" + s.eventSubUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if (!body.startsWith("{")) p.putAll(params(body));
        // No Ratelimit headers are set on any reply, unlike Helix, which sends them with each
        // response, so a client here never sees a rate limit.
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Reply r;
        try {
            synchronized (this) { r = route(route, p, body, ex.getRequestHeaders()); }
        } catch (RuntimeException e) {
            r = fail(400, "Bad Request", String.valueOf(e.getMessage()));
        }
        System.out.println("[Twitch stand-in] " + route + " -> " + r.status());
        byte[] out = r.body() == null ? new byte[0] : r.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.body() != null && r.body().startsWith("{") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(r.status(), out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Reply route(String route, Map<String, String> p, String body, Headers h) {
        switch (route) {
            case "POST /oauth2/device": return device(p);
            case "GET /activate": return activate(p);
            case "POST /oauth2/token": return token(p);
            case "GET /oauth2/validate": return validate(h);
            case "POST /_standin/users": return blank(p.get("login")) ? fail(400, "Bad Request", "needs login")
                    : ok(200, userJson(p.get("login"), users.computeIfAbsent(p.get("login"), l -> String.valueOf(1001 + users.size()))));
            case "POST /_standin/rewards": return addReward(p);
            case "POST /_standin/subscribers": return addSubscriber(p);
            case "POST /_standin/event": return event(JsonParser.parseString(body).getAsJsonObject());
            case "POST /_standin/replay": return replay(p.get("message_id"));
            case "POST /_standin/reconnect": return reconnect();
            case "POST /_standin/revoke": return revoke(p);
            case "GET /_standin/subscriptions": return ok(200, list(subs.values()));
            default: break;
        }
        if (!route.contains(" /helix/")) return fail(404, "Not Found", "no route " + route);
        // Helix also rejects a token that lacks the scope an endpoint needs. Here scopes are
        // stored on tokens but never checked, and only tokens from sign-in or refresh are
        // accepted, with no app access tokens.
        Token t = token(h.getFirst("Authorization"), "Bearer ");
        if (t == null) return fail(401, "Unauthorized", "Invalid OAuth token");
        if (!t.clientId.equals(h.getFirst("Client-Id"))) return fail(401, "Unauthorized", "Client ID and OAuth token do not match");
        return switch (route) {
            case "GET /helix/users" -> users(t, p);
            case "GET /helix/channel_points/custom_rewards" -> !t.userId.equals(p.get("broadcaster_id")) ? notOwner()
                    : ok(200, list(rewards.getOrDefault(t.userId, Map.of()).values()));
            case "GET /helix/subscriptions" -> subscriptions(t, p);
            case "POST /helix/eventsub/subscriptions" -> subscribe(t, JsonParser.parseString(body).getAsJsonObject());
            case "GET /helix/eventsub/subscriptions" -> subList(t);
            case "DELETE /helix/eventsub/subscriptions" -> {
                if (!t.userId.equals(subOwner.get(p.get("id")))) yield fail(404, "Not Found", "subscription not found");
                subs.remove(p.get("id"));
                subOwner.remove(p.get("id"));
                yield new Reply(204, null);
            }
            default -> fail(404, "Not Found", "no route " + route);
        };
    }

    // ---- Sign-in ----

    private Reply device(Map<String, String> p) {
        if (blank(p.get("client_id"))) return fail(400, null, "missing client_id");
        Device d = new Device();
        d.code = random(40, ALNUM);
        d.userCode = random(8, "ABCDEFGHJKLMNPQRSTUVWXYZ");
        d.clientId = p.get("client_id");
        d.scopes = blank(p.get("scopes")) ? List.of() : List.of(p.get("scopes").trim().split("\\s+"));
        d.expires = Instant.now().plusSeconds(DEVICE_SECONDS);
        devices.put(d.code, d);
        return ok(200, obj("device_code", d.code, "expires_in", DEVICE_SECONDS, "interval", POLL_SECONDS, "user_code", d.userCode,
                "verification_uri", "http://127.0.0.1:" + port() + "/activate?device-code=" + d.userCode));
    }

    /** The page the broadcaster opens: {@code &login=<user>} authorizes, {@code &deny=1} refuses. */
    private Reply activate(Map<String, String> p) {
        String code = p.getOrDefault("device-code", p.get("user_code"));
        Device d = devices.values().stream().filter(x -> x.userCode.equals(code) && x.expires.isAfter(Instant.now())).findFirst().orElse(null);
        if (d == null) return new Reply(404, "Unknown or expired code " + code);
        if (p.containsKey("deny")) {
            d.denied = true;
            return new Reply(200, "Denied code " + code);
        }
        // Any existing login in the query authorizes the code at once, without the sign-in and
        // consent page a viewer sees on Twitch.
        if (blank(p.get("login"))) return new Reply(400, "Add &login=<user> to authorize code " + code + " (or &deny=1 to deny it)");
        if (!users.containsKey(p.get("login"))) return new Reply(404, "No user " + p.get("login"));
        d.login = p.get("login");
        return new Reply(200, "Authorized " + d.login + " for code " + code);
    }

    private Reply token(Map<String, String> p) {
        String grant = String.valueOf(p.get("grant_type"));
        if (grant.equals("refresh_token")) {
            Token old = refreshTokens.get(p.get("refresh_token"));
            if (old == null || !old.clientId.equals(p.get("client_id"))) return fail(400, "Bad Request", "Invalid refresh token");
            refreshTokens.remove(old.refresh);
            tokens.remove(old.access);
            return issue(old.clientId, old.login, old.scopes);
        }
        if (!grant.equals("urn:ietf:params:oauth:grant-type:device_code")) return fail(400, null, "unsupported grant_type");
        Device d = devices.get(p.get("device_code"));
        if (d == null || !d.clientId.equals(p.get("client_id"))) return fail(400, null, "invalid device code");
        if (d.expires.isBefore(Instant.now()) || d.denied || d.login != null) devices.remove(d.code);
        if (d.expires.isBefore(Instant.now())) return fail(400, null, "expired_token");
        if (d.denied) return fail(400, null, "access_denied");
        if (d.login == null) return fail(400, null, "authorization_pending");
        return issue(d.clientId, d.login, d.scopes);
    }

    private Reply issue(String clientId, String login, List<String> scopes) {
        Token t = new Token();
        t.access = random(30, ALNUM);
        t.refresh = random(50, ALNUM);
        t.clientId = clientId;
        t.login = login;
        t.userId = users.get(login);
        t.scopes = scopes;
        t.expires = Instant.now().plusSeconds(TOKEN_SECONDS);
        tokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        return ok(200, obj("access_token", t.access, "expires_in", TOKEN_SECONDS, "refresh_token", t.refresh,
                "scope", scopes, "token_type", "bearer"));
    }

    private Reply validate(Headers h) {
        Token t = token(h.getFirst("Authorization"), "OAuth ");
        if (t == null) t = token(h.getFirst("Authorization"), "Bearer ");
        if (t == null) return fail(401, null, "invalid access token");
        return ok(200, obj("client_id", t.clientId, "login", t.login, "scopes", t.scopes, "user_id", t.userId,
                "expires_in", t.expires.getEpochSecond() - Instant.now().getEpochSecond()));
    }

    private Token token(String header, String prefix) {
        if (header == null || !header.startsWith(prefix)) return null;
        Token t = tokens.get(header.substring(prefix.length()).trim());
        return t != null && t.expires.isAfter(Instant.now()) ? t : null;
    }

    // ---- Helix ----

    private Reply users(Token t, Map<String, String> p) {
        // At most one user is looked up: a given id overrides login, and a repeated key keeps its
        // last value. Helix instead accepts up to 100 ids and logins together and returns each
        // match.
        String login = p.containsKey("id") ? login(p.get("id")) : p.getOrDefault("login", t.login);
        return ok(200, list(login != null && users.containsKey(login) ? List.of(userJson(login, users.get(login))) : List.of()));
    }

    private Reply subscriptions(Token t, Map<String, String> p) {
        if (!t.userId.equals(p.get("broadcaster_id"))) return notOwner();
        List<JsonObject> data = new ArrayList<>();
        for (String uid : subscribers.getOrDefault(t.userId, Set.of())) {
            if (p.containsKey("user_id") && !uid.equals(p.get("user_id"))) continue;
            // Each entry is tier 1000 and not a gift, and the reply has no pagination cursor,
            // whereas Helix reports the real tier and gifter, adds points and pages long lists.
            data.add(obj("broadcaster_id", t.userId, "broadcaster_login", t.login, "is_gift", false, "tier", "1000",
                    "user_id", uid, "user_login", login(uid)));
        }
        JsonObject o = list(data);
        o.addProperty("total", data.size());
        return ok(200, o);
    }

    private Reply subscribe(Token t, JsonObject b) {
        JsonObject tr = b.getAsJsonObject("transport");
        if (tr == null || !"websocket".equals(str(tr, "method"))) return fail(400, "Bad Request", "only the websocket transport is served here");
        String session = str(tr, "session_id");
        if (!sessions.containsKey(session)) return fail(400, "Bad Request", "websocket transport session does not exist or has already disconnected");
        // The condition must be present but is not matched against the token's user, so a token
        // may subscribe to any broadcaster's events here, unlike Twitch, which refuses conditions
        // the user has not authorized.
        if (blank(str(b, "type")) || blank(str(b, "version")) || b.getAsJsonObject("condition") == null) {
            return fail(400, "Bad Request", "type, version and condition are required");
        }
        for (JsonObject s : subs.values()) {
            if (s.get("type").equals(b.get("type")) && s.get("version").equals(b.get("version")) && s.get("condition").equals(b.get("condition"))
                    && session.equals(str(s.getAsJsonObject("transport"), "session_id"))) return fail(409, "Conflict", "subscription already exists");
        }
        JsonObject s = obj("id", UUID.randomUUID().toString(), "status", "enabled", "type", b.get("type"), "version", b.get("version"),
                "condition", b.get("condition"), "created_at", Instant.now().toString());
        s.add("transport", obj("method", "websocket", "session_id", session,
                "connected_at", ((Session) sessions.get(session).getAttachment()).connectedAt()));
        s.addProperty("cost", 0);
        subs.put(str(s, "id"), s);
        subOwner.put(str(s, "id"), t.userId);
        return ok(202, subList(t, List.of(s)));
    }

    private Reply subList(Token t) {
        return ok(200, subList(t, subs.values().stream().filter(s -> t.userId.equals(subOwner.get(str(s, "id")))).toList()));
    }

    private JsonObject subList(Token t, List<JsonObject> shown) {
        JsonObject o = list(shown);
        o.addProperty("total", subOwner.values().stream().filter(t.userId::equals).count());
        o.addProperty("total_cost", 0);
        o.addProperty("max_total_cost", 10);
        return o;
    }

    // ---- The run's own input ----

    private Reply addReward(Map<String, String> p) {
        String bid = users.get(p.get("broadcaster"));
        if (bid == null || blank(p.get("title"))) return fail(404, "Not Found", "needs broadcaster (a login) and title");
        JsonObject r = obj("broadcaster_id", bid, "broadcaster_login", p.get("broadcaster"), "id", UUID.randomUUID().toString(),
                "title", p.get("title"), "cost", Integer.parseInt(p.getOrDefault("cost", "1")), "is_enabled", true);
        rewards.computeIfAbsent(bid, k -> new LinkedHashMap<>()).put(str(r, "id"), r);
        return ok(200, r);
    }

    private Reply addSubscriber(Map<String, String> p) {
        String bid = users.get(p.get("broadcaster")), uid = users.get(p.get("user"));
        if (bid == null || uid == null) return fail(404, "Not Found", "needs broadcaster and user (logins)");
        subscribers.computeIfAbsent(bid, k -> new LinkedHashSet<>()).add(uid);
        return ok(200, obj("broadcaster_id", bid, "user_id", uid));
    }

    /** Sends a notification to each session holding an enabled subscription of the type. */
    private Reply event(JsonObject b) {
        JsonArray ids = new JsonArray();
        JsonObject event = b.has("event") ? b.getAsJsonObject("event") : new JsonObject();
        for (JsonObject s : subs.values()) {
            WebSocket c = sessions.get(str(s.getAsJsonObject("transport"), "session_id"));
            if (!s.get("type").equals(b.get("type")) || !"enabled".equals(str(s, "status")) || c == null) continue;
            JsonObject msg = message("notification", s, obj("subscription", s, "event", event));
            String id = str(msg.getAsJsonObject("metadata"), "message_id");
            sent.put(id, msg);
            c.send(msg.toString());
            ids.add(id);
        }
        return ok(200, obj("message_ids", ids));
    }

    /** Sends a notification again with the same message_id, as Twitch does when unsure it arrived. */
    private Reply replay(String messageId) {
        JsonObject msg = sent.get(messageId);
        JsonObject s = msg == null ? null : msg.getAsJsonObject("payload").getAsJsonObject("subscription");
        WebSocket c = s == null || !subs.containsKey(str(s, "id")) ? null : sessions.get(str(s.getAsJsonObject("transport"), "session_id"));
        if (c == null) return fail(404, "Not Found", "no live subscription for message " + messageId);
        c.send(msg.toString());
        return ok(200, obj("message_id", messageId));
    }

    /** Asks every session to move to a new connection; its subscriptions follow. */
    private Reply reconnect() {
        JsonArray ids = new JsonArray();
        for (WebSocket c : sessions.values()) {
            Session s = c.getAttachment();
            JsonObject session = session(s, "reconnecting", null, eventSubUrl() + "?reconnect=" + s.id());
            c.send(message("session_reconnect", null, obj("session", session)).toString());
            ids.add(s.id());
        }
        return ok(200, obj("sessions", ids));
    }

    /** Revokes the subscription {@code id}, or all of {@code type}, with a revocation message. */
    private Reply revoke(Map<String, String> p) {
        JsonArray ids = new JsonArray();
        for (JsonObject s : new ArrayList<>(subs.values())) {
            if (!str(s, "id").equals(p.get("id")) && !str(s, "type").equals(p.get("type"))) continue;
            s.addProperty("status", p.getOrDefault("status", "authorization_revoked"));
            subs.remove(str(s, "id"));
            subOwner.remove(str(s, "id"));
            WebSocket c = sessions.get(str(s.getAsJsonObject("transport"), "session_id"));
            if (c != null) c.send(message("revocation", s, obj("subscription", s)).toString());
            ids.add(str(s, "id"));
        }
        return ok(200, obj("revoked", ids));
    }

    // ---- EventSub WebSocket ----

    private final class EventSub extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        EventSub(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onOpen(WebSocket c, ClientHandshake handshake) {
            synchronized (TwitchServer.this) {
                Session s = new Session(UUID.randomUUID().toString(), Instant.now().toString());
                c.setAttachment(s);
                sessions.put(s.id(), c);
                // Twitch closes a connection that has no subscription within ten seconds of this
                // welcome; here a session stays open however long it goes unused.
                c.send(message("session_welcome", null, obj("session", session(s, "connected", KEEPALIVE_SECONDS, null))).toString());
                String old = params(handshake.getResourceDescriptor().replaceFirst("^[^?]*\\??", "")).get("reconnect");
                WebSocket oldSocket = old == null ? null : sessions.remove(old);
                if (oldSocket == null) return;
                for (JsonObject sub : subs.values()) {
                    JsonObject tr = sub.getAsJsonObject("transport");
                    if (old.equals(str(tr, "session_id"))) tr.addProperty("session_id", s.id());
                }
                timer.schedule(() -> oldSocket.close(1000, "client reconnected"), 1, TimeUnit.SECONDS);
            }
        }

        @Override
        public void onClose(WebSocket c, int code, String reason, boolean remote) {
            synchronized (TwitchServer.this) {
                Session s = c.getAttachment();
                if (s == null || !sessions.remove(s.id(), c)) return;
                for (JsonObject sub : subs.values()) {
                    JsonObject tr = sub.getAsJsonObject("transport");
                    if (!s.id().equals(str(tr, "session_id"))) continue;
                    sub.addProperty("status", "websocket_disconnected");
                    tr.addProperty("disconnected_at", Instant.now().toString());
                }
            }
        }

        /**
         * Twitch closes the connection with code 4001 when a client sends any message, whereas
         * here incoming text is ignored.
         */
        @Override
        public void onMessage(WebSocket c, String message) {} // clients send nothing on EventSub

        @Override
        public void onError(WebSocket c, Exception e) {
            System.out.println("[Twitch stand-in] EventSub error: " + e);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private synchronized void keepalive() {
        for (WebSocket c : sessions.values()) c.send(message("session_keepalive", null, new JsonObject()).toString());
    }

    private static JsonObject session(Session s, String status, Integer keepalive, String reconnectUrl) {
        return obj("id", s.id(), "status", status, "keepalive_timeout_seconds", keepalive, "reconnect_url", reconnectUrl,
                "connected_at", s.connectedAt());
    }

    private static JsonObject message(String type, JsonObject sub, JsonObject payload) {
        JsonObject md = obj("message_id", UUID.randomUUID().toString(), "message_type", type, "message_timestamp", Instant.now().toString());
        if (sub != null) {
            md.add("subscription_type", sub.get("type"));
            md.add("subscription_version", sub.get("version"));
        }
        return obj("metadata", md, "payload", payload);
    }

    // ---- Helpers ----

    private String login(String id) {
        return users.entrySet().stream().filter(e -> e.getValue().equals(id)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    private static JsonObject userJson(String login, String id) {
        return obj("id", id, "login", login, "display_name", login);
    }

    private static Reply notOwner() {
        return fail(401, "Unauthorized", "broadcaster_id must match the token's user");
    }

    private static Reply ok(int status, JsonElement o) {
        return new Reply(status, o.toString());
    }

    private static Reply fail(int status, String error, String message) {
        JsonObject o = obj("status", status, "message", message);
        if (error != null) o.addProperty("error", error);
        return ok(status, o);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject list(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return obj("data", a);
    }

    private static String str(JsonObject o, String key) {
        return o == null || o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static String random(int n, String alphabet) {
        StringBuilder b = new StringBuilder(n);
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return b.toString();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        if (query == null || query.isEmpty()) return m;
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            m.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
