package com.belnenia.streamlink.provider.twitch;

import com.mojang.logging.LogUtils;

import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;

import org.slf4j.Logger;

/**
 * Handles WebSocket lifecycle events from the Twitch EventSub connection.
 *
 * <p>Text frames from Twitch can be fragmented across multiple calls to
 * {@link #onText}. This listener reassembles them using a shared
 * {@link StringBuilder} and delivers the complete message to
 * {@code messageHandler} only when {@code last} is {@code true}.
 */
public final class TwitchWebSocketListener implements WebSocket.Listener {

	/**
	 * Logs errors from the handler here because an exception thrown out of onText would otherwise
	 * go unreported.
	 */
	private static final Logger LOGGER = LogUtils.getLogger();

	/** Accumulates fragments of a multi-part text frame. */
	private final StringBuilder frameBuffer;

	/** Called with the complete, assembled message when reassembly is finished. */
	private final Consumer<String> messageHandler;

	/** Called when the WebSocket enters the closed state. */
	private final Consumer<WebSocket> onClose;

	/** Called when a protocol-level WebSocket error occurs. */
	private final Consumer<WebSocket> onError;

	/**
	 * @param frameBuffer    the {@link StringBuilder} used to accumulate text fragments
	 * @param messageHandler called with the complete message when {@code last} is {@code true}
	 * @param onClose        called when the WebSocket closes
	 * @param onError        called when a WebSocket-level error occurs
	 */
	public TwitchWebSocketListener(StringBuilder frameBuffer, Consumer<String> messageHandler, Consumer<WebSocket> onClose, Consumer<WebSocket> onError) {
		this.frameBuffer = frameBuffer;
		this.messageHandler = messageHandler;
		this.onClose = onClose;
		this.onError = onError;
	}

	@Override
	public void onOpen(WebSocket ws) {
		LOGGER.debug("[StreamLink/Twitch] WebSocket onOpen.");
		// The JDK WebSocket delivers nothing until messages are requested, so each callback
		// requests exactly one more.
		ws.request(1);
	}

	@Override
	public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
		// The buffer is supplied by the caller and shared; only one partial message may be in
		// progress in it at a time.
		this.frameBuffer.append(data);
		if (last) {
			String full = this.frameBuffer.toString();
			// Cleared before the handler runs so that a failure in the handler cannot leave stale
			// text in front of the next message.
			this.frameBuffer.setLength(0);
			try {
				this.messageHandler.accept(full);
			} catch (Exception e) {
				// Caught so that one bad message does not stop the request(1) below, which would
				// halt delivery.
				LOGGER.error("[StreamLink/Twitch] Error handling message: {}", e.getMessage(), e);
			}
		}
		ws.request(1);
		// A null result tells the WebSocket that the data may be released right away.
		return null;
	}

	@Override
	public CompletionStage<?> onPing(WebSocket ws, ByteBuffer message) {
		// Answering pings with the same payload keeps the server from dropping the connection.
		ws.sendPong(message);
		ws.request(1);
		return null;
	}

	@Override
	public CompletionStage<?> onClose(WebSocket ws, int statusCode, String reason) {
		LOGGER.info("[StreamLink/Twitch] WebSocket closed — code: {}, reason: {}", statusCode, reason);
		// No request(1) is made here, since no further messages follow a close.
		this.onClose.accept(ws);
		return null;
	}

	@Override
	public void onError(WebSocket ws, Throwable error) {
		LOGGER.error("[StreamLink/Twitch] WebSocket error: {}", error.getMessage(), error);
		this.onError.accept(ws);
	}
}
