/*
 * Keeps one Twitch EventSub WebSocket session open and turns its messages into StreamLink events
 * on the NeoForge bus. connect() opens the socket; the socket's listener hands each text message
 * to handleMessage, which drops repeated message ids and routes the message by its type. A welcome
 * message stores the session id and registers subscriptions in the background. A notification
 * becomes an Event carrying variables, and a reconnect message opens a socket to the given URL.
 * The running flag, the current webSocket and the current scheduler are shared across threads.
 * Sockets, callbacks and handshakes that belong to an earlier connection are recognised by
 * comparing against these fields and then ignored.
 */
package com.belnenia.streamlink.provider.twitch;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.config.events.EventConfigType;
import com.belnenia.streamlink.event.Event;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.provider.ProviderName;
import com.belnenia.streamlink.provider.variables.ProviderVariableMapper;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.util.JsonReader;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableDataType;
import com.belnenia.streamlink.variable.VariableScope;
import com.mojang.logging.LogUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Twitch EventSub client using WebSocket transport.
 */
public final class TwitchEventSubClient {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Can be overridden with the streamlink.twitch.eventsub-url system property. It is used for
     * the first connect and for every retry; only a session_reconnect message supplies a different
     * URL.
     */
    private static final String EVENTSUB_WS_URL            = System.getProperty("streamlink.twitch.eventsub-url", "wss://eventsub.wss.twitch.tv/ws");
    private static final int RECONNECT_DELAY_SECS          = 5;
    private static final int MAX_RECONNECT_ATTEMPTS        = 10;
    /**
     * When the id set grows past this size it is emptied all at once, so ids seen before the clear
     * are no longer treated as duplicates.
     */
    private static final int MAX_DEDUP_CACHE_SIZE          = 1_000;

    // Twitch EventSub message types
    private static final String TYPE_WELCOME       = "session_welcome";
    private static final String TYPE_KEEPALIVE     = "session_keepalive";
    private static final String TYPE_RECONNECT     = "session_reconnect";
    private static final String TYPE_NOTIFICATION  = "notification";
    private static final String TYPE_REVOCATION    = "revocation";

    private final HttpClient httpClient;
    private final TwitchProvider provider;
    /**
     * Ids of messages already routed. It is a concurrent set because socket callbacks add to it
     * while reload() may clear it from another thread.
     */
    private final Set<String> processedMessageIds = ConcurrentHashMap.newKeySet();
    /**
     * True from connect() until disconnect() runs or retries run out; reconnects and close
     * callbacks do nothing while it is false.
     */
    private final AtomicBoolean running           = new AtomicBoolean(false);
    /**
     * Counts consecutive reconnect attempts; it is reset by connect() and by every handshake that
     * succeeds.
     */
    private final AtomicInteger reconnectAttempts = new AtomicInteger(0);

    /**
     * Volatile because connect() swaps in a new executor after disconnect() has shut the old one
     * down, and other threads read this field.
     */
    private volatile ScheduledExecutorService scheduler;
    /**
     * The socket that counts as current. Callbacks compare against it, so events from replaced or
     * abandoned sockets are ignored.
     */
    private volatile WebSocket webSocket;
    private volatile String sessionId;

    public TwitchEventSubClient(TwitchProvider provider) {
        this.provider    = provider;
        this.httpClient  = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(10))
                .build();
        // Created here so that disconnect() and scheduleReconnect() always have an executor, even
        // before the first connect().
        this.scheduler   = newScheduler();
    }

    private static ScheduledExecutorService newScheduler() {
        // One daemon thread: delayed reconnects run one at a time and do not keep the JVM alive on
        // exit.
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "StreamLink-Twitch-Scheduler");
            t.setDaemon(true);
            return t;
        });
    }



    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    public void connect() {
        // getAndSet lets only the first of several concurrent callers continue; later calls log a
        // warning and return.
        if (running.getAndSet(true)) {
            LOGGER.warn("[StreamLink/Twitch] connect() called but already running.");
            return;
        }
        // Recreate scheduler if previously shut down
        if (scheduler.isShutdown()) {
            scheduler = newScheduler();
        }
        reconnectAttempts.set(0);
        LOGGER.info("[StreamLink/Twitch] Connecting to EventSub WebSocket...");
        openWebSocket(EVENTSUB_WS_URL);
    }

    public void disconnect() {
        running.set(false);
        // Cancels any pending reconnect. It also marks the executor that an in-flight handshake
        // captured as shut down, so that socket is closed as soon as it opens.
        scheduler.shutdownNow();
        WebSocket ws = this.webSocket;
        // Cleared before sending close so the listener's close callback no longer sees this socket
        // as current.
        this.webSocket = null;
        if (ws != null && !ws.isInputClosed()) {
            ws.sendClose(WebSocket.NORMAL_CLOSURE, "StreamLink disconnecting");
        }
        LOGGER.info("[StreamLink/Twitch] Disconnected.");
    }

    public void reload() {
        LOGGER.info("[StreamLink/Twitch] Reloading...");
        // Delete server-side subscriptions before tearing down the WebSocket.
        new TwitchSubscriptionRegistrar(httpClient).deleteAll();
        disconnect();
        // The new session starts with an empty duplicate cache.
        processedMessageIds.clear();
        connect();
    }

    /** Returns true if the WebSocket is open and the session is active. */
    public boolean isConnected() {
        WebSocket ws = this.webSocket;
        // During a handshake or while a retry is pending, running is true but webSocket is null or
        // stale, so this returns false.
        return running.get() && ws != null && !ws.isInputClosed();
    }

    public String getSessionId() {
        return sessionId;
    }

    // -------------------------------------------------------------------------
    // WebSocket lifecycle
    // -------------------------------------------------------------------------

    private void openWebSocket(String url) {
        // disconnect() shuts this scheduler down, so a shut-down one marks a handshake it outlived.
        ScheduledExecutorService owner = this.scheduler;
        // Both callbacks retry only while running and only for the current socket, and both retry
        // the default URL, not a reconnect URL.
        TwitchWebSocketListener listener = new TwitchWebSocketListener(
            new StringBuilder(),
            this::handleMessage,
            ws -> { if (running.get() && ws == this.webSocket) scheduleReconnect(EVENTSUB_WS_URL); },
            ws -> { if (running.get() && ws == this.webSocket) scheduleReconnect(EVENTSUB_WS_URL); }
        );

        httpClient.newWebSocketBuilder()
                .connectTimeout(Duration.ofSeconds(15))
                .buildAsync(URI.create(url), listener)
                .whenComplete((ws, ex) -> {
                    // The handshake is checked against the executor captured at start. If
                    // disconnect() ran meanwhile, the socket is closed instead of becoming
                    // current, and ws is null when the handshake failed.
                    if (owner.isShutdown()) {
                        // disconnect() ran during the handshake: this socket belongs to no connection.
                        if (ws != null) ws.sendClose(WebSocket.NORMAL_CLOSURE, "StreamLink disconnecting");
                    } else if (ex != null) {
                        LOGGER.error("[StreamLink/Twitch] Connection failed: {}", ex.getMessage());
                        // A failed handshake counts as one attempt, so repeated failures lengthen
                        // the delay.
                        scheduleReconnect(EVENTSUB_WS_URL);
                    } else {
                        LOGGER.info("[StreamLink/Twitch] WebSocket connected.");
                        // From here on, closes and errors on this socket can trigger reconnects,
                        // because it now equals this.webSocket.
                        this.webSocket = ws;
                        reconnectAttempts.set(0);
                        // Session will be initialized on session_welcome.
                    }
                });
    }

    private void scheduleReconnect(String url) {
        if (!running.get()) return;
        // The delay grows linearly: attempt 1 waits 5 s, attempt 3 waits 15 s and attempt 10 waits
        // 50 s. Attempt 11 sets running to false, and only a new connect() starts again.
        int attempts = reconnectAttempts.incrementAndGet();
        if (attempts > MAX_RECONNECT_ATTEMPTS) {
            LOGGER.error("[StreamLink/Twitch] Max reconnect attempts reached. Giving up.");
            running.set(false);
            return;
        }
        long delay = RECONNECT_DELAY_SECS * attempts;
        LOGGER.info("[StreamLink/Twitch] Reconnecting in {}s (attempt {}/{})...", delay, attempts, MAX_RECONNECT_ATTEMPTS);
        // The next attempt goes through openWebSocket, which captures whatever executor is current
        // at that moment.
        scheduler.schedule(() -> openWebSocket(url), delay, TimeUnit.SECONDS);
    }

    // -------------------------------------------------------------------------
    // Message routing
    // -------------------------------------------------------------------------

    private void handleMessage(String json) {
        handleMessage(json, false);
    }

    /**
     * isDebug skips deduplication so simulated messages can be replayed with the same id. Messages
     * without a message_id are never deduplicated either.
     */
    private void handleMessage(String json, boolean isDebug) {
        String msgId = JsonReader.get(json, "metadata.message_id");

        if(!isDebug && null != msgId) {
            if (processedMessageIds.contains(msgId)) {
                LOGGER.debug("[StreamLink/Twitch] Duplicate ignored: {}", msgId);
                return;
            }
            processedMessageIds.add(msgId);
            // Example: when the 1001st distinct id is added, the size becomes 1001, which is over
            // 1000, so the whole set is cleared, including that id.
            if (processedMessageIds.size() > MAX_DEDUP_CACHE_SIZE) {
                processedMessageIds.clear();
            }
        }

        String messageType = JsonReader.get(json, "metadata.message_type");
        // The id was already recorded above, so a message without a type still uses up its id.
        if (messageType == null) {
            LOGGER.warn("[StreamLink/Twitch] Message missing message_type — ignoring.");
            return;
        }

        switch (messageType) {
            case TYPE_WELCOME      -> handleSessionWelcome(json);
            case TYPE_KEEPALIVE    -> { /* no-op */ }
            case TYPE_RECONNECT    -> handleSessionReconnect(json);
            case TYPE_NOTIFICATION -> handleNotification(json);
            case TYPE_REVOCATION   -> handleRevocation(json);
            default -> LOGGER.warn("[StreamLink/Twitch] Unknown message type: {}", messageType);
        }
    }

// -------------------------------------------------------------------------
    // Handlers
    // -------------------------------------------------------------------------

    private void handleSessionWelcome(String json) {
        // The id may be null if the welcome lacks it; it is passed unchanged to registration.
        this.sessionId = JsonReader.get(json, "payload.session.id");
        LOGGER.info("[StreamLink/Twitch] Session established. ID: {}", sessionId);

        TwitchSubscriptionRegistrar registrar = new TwitchSubscriptionRegistrar(httpClient);
        // Registration runs on the common ForkJoinPool rather than the socket callback thread. A
        // failure is only logged and is not retried.
        CompletableFuture.runAsync(() ->
                registrar.registerAll(this.sessionId, provider.getEnabledTwitchEventTypes())
        ).whenComplete((v, ex) -> {
            if (ex != null) {
                LOGGER.error("[StreamLink/Twitch] Subscription registration failed: {}", ex.getMessage());
            }
        });
    }

    private void handleSessionReconnect(String json) {
        String reconnectUrl = JsonReader.get(json, "payload.session.reconnect_url");
        LOGGER.info("[StreamLink/Twitch] Reconnect to: {}", reconnectUrl);
        // Open a connection to the given reconnect URL, falling back to the default endpoint
        openWebSocket(reconnectUrl != null && !reconnectUrl.isBlank() ? reconnectUrl : EVENTSUB_WS_URL);
    }
    
    private void handleNotification(String json) {
    	
        // Only checked for presence; the type used for routing comes from EventsHelper below.
        String subscriptionType = JsonReader.get(json, "payload.subscription.type");
        if (subscriptionType == null) {
            LOGGER.warn("[StreamLink/Twitch] Notification missing subscription type.");
            return;
        }
        
        String eventJson = JsonReader.get(json, "payload");
        
        String msgId = JsonReader.get(json, "metadata.message_id");

        StreamLinkMod.LOGGER.debug(json);

        // The event type is taken from the payload by EventsHelper, not from the subscription type
        // read above.
        String eventType = EventsHelper.getEventTypeForProvider(ProviderName.TWITCH, eventJson);
        TwitchEventSubType eventSubType = TwitchEventSubType.fromSubscriptionType(eventType);

        // Types without a matching enum constant produce no event.
        if(null != eventSubType) {

        	EventConfigType eventCfgType = null;
        	
        	Map<String, Variable> variables = new HashMap<>();
        	
        	// The message id is exposed as event.event-id; it is null for messages that carry no
        	// id.
        	Variable eventIdVar = new Variable(VariableScope.EVENT,
        			                           "event.event-id",
        			                           msgId,
        			                           VariableDataType.STRING
        			                          );
        	
        	variables.put(eventIdVar.getVariableName(), eventIdVar);
        	
        	// Added to variables after event.event-id, so a mapped variable with the same name
        	// replaces it.
        	Map<String, Variable> eventVars = ProviderVariableMapper.getTwitchVariables(eventSubType, eventJson);
        	
        	// channel.subscribe and channel.subscription.message both map to the CHANNEL_SUBSCRIBE
        	// config. event.subscription.new tells them apart: it is true for channel.subscribe
        	// and false for the message variant.
        	if(TwitchEventSubType.CHANNEL_SUBSCRIPTION_MESSAGE.getSubscriptionType().equals(eventType) || TwitchEventSubType.CHANNEL_SUBSCRIBE.getSubscriptionType().equals(eventType)) {
        		
        		Variable subTypeVar = null;
        		
        		if(TwitchEventSubType.CHANNEL_SUBSCRIBE.getSubscriptionType().equals(eventType)) {
        			subTypeVar = new Variable(VariableScope.EVENT,
        					                  "event.subscription.new",
        					                  true
        					                 );
        		} else {
        			subTypeVar = new Variable(VariableScope.EVENT,
	                                          "event.subscription.new",
	                                          false
	                                         );
        		}
        		
        		// Written into the map returned by the mapper before that map is merged.
        		eventVars.put(subTypeVar.getVariableName(), subTypeVar);
        		
        		eventCfgType = EventConfigType.CHANNEL_SUBSCRIBE;
        	} else {
        		eventCfgType = EventsHelper.mapProviderMessageToEvent(ProviderName.TWITCH,
                                                                      eventType
                                                                     );
        	}
        	
        	if(CollectionUtils.isNotEmpty(eventVars)) {
        		variables.putAll(eventVars);
        	}
        	
        	Event notification = new Event(ProviderName.TWITCH,
        			                       msgId,
        			                       eventJson,
        			                       variables,
        			                       eventCfgType
        			                       );
        	
        	// The event is posted only on the client distribution; on a dedicated server,
        	// notifications are parsed and then dropped.
        	if (FMLEnvironment.getDist().isClient()) {
        		NeoForge.EVENT_BUS.post(notification);
        	 }
        }
        
        
        
    }

    private void handleRevocation(String json) {
        // The revoked subscription is only logged here and is not registered again.
        LOGGER.warn("[StreamLink/Twitch] Subscription revoked — type: {}, reason: {}",
                JsonReader.get(json, "payload.subscription.type"),
                JsonReader.get(json, "payload.subscription.status")
        );
    }
    
    /**
     * Routes a supplied message exactly as if it came from the socket, but without deduplication.
     * A simulated welcome therefore really registers subscriptions.
     */
    public void simulateMessage(String json) {
    	StreamLinkMod.LOGGER.debug("[StreamLink] Running Simulated Message {}", json);
    	handleMessage(json, true);
    }
    
}
