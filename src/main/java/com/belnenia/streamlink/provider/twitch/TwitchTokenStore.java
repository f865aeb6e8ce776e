package com.belnenia.streamlink.provider.twitch;

import java.time.Instant;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Application-wide holder for Twitch authentication state.
 */
public final class TwitchTokenStore {

	/**
	 * Eagerly created when the class loads, so every caller of get() shares one instance without
	 * any locking.
	 */
	private static final TwitchTokenStore INSTANCE = new TwitchTokenStore();

	/** Seconds before expiry at which a token is considered near-expiry and should be refreshed. */
	private static final long BROADCASTER_TOKEN_REFRESH_BUFFER_SECONDS = 3_600L;

	// ── Thread-safe state ─────────────────────────────────────────────────────

	/**
	 * Immutable snapshot of all mutable fields.
	 * Replacing the whole record atomically prevents torn reads when multiple
	 * threads read different fields at the same time.
	 */
	private record TokenState(
		String  broadcasterToken,
		String  broadcasterRefreshToken,
		Instant broadcasterTokenExpiresAt,
		String  broadcasterId
	) {
		/**
		 * Empty strings and the epoch are the "unset" values; because the expiry starts at the
		 * epoch, isBroadcasterTokenExpiringSoon() reports true until an expiry is recorded.
		 */
		static final TokenState EMPTY = new TokenState("", "", Instant.EPOCH, "");
	}

	/**
	 * Each setter builds a new TokenState from the previous one inside updateAndGet, so concurrent
	 * updates to different fields are retried rather than lost.
	 */
	private final AtomicReference<TokenState> state = new AtomicReference<>(TokenState.EMPTY);

	/** Private constructor — access via {@link #get()}. */
	private TwitchTokenStore() {
	}

	/** Returns the application-wide singleton. */
	public static TwitchTokenStore get() {
		return INSTANCE;
	}

	// ── Broadcaster access token ──────────────────────────────────────────────

	/** Stores the broadcaster OAuth access token. */
	public void setBroadcasterToken(String token) {
		// updateAndGet may run this lambda more than once under contention, so it must stay free
		// of side effects.
		this.state.updateAndGet(s -> new TokenState(
			token, s.broadcasterRefreshToken(), s.broadcasterTokenExpiresAt(), s.broadcasterId()));
	}

	/** Broadcaster access token, or empty string if none has been stored. */
	public String getBroadcasterToken() {
		return this.state.get().broadcasterToken();
	}

	/** Returns {@code true} once a broadcaster access token has been stored. */
	public boolean hasBroadcasterToken() {
		return !this.getBroadcasterToken().isEmpty();
	}

	// ── Broadcaster refresh token ─────────────────────────────────────────────

	/** Stores the broadcaster's refresh token. */
	public void setBroadcasterRefreshToken(String refreshToken) {
		this.state.updateAndGet(s -> new TokenState(
			s.broadcasterToken(), refreshToken, s.broadcasterTokenExpiresAt(), s.broadcasterId()));
	}

	/** Broadcaster refresh token, or empty string if not set. */
	public String getBroadcasterRefreshToken() {
		return this.state.get().broadcasterRefreshToken();
	}

	/** Returns {@code true} once a broadcaster refresh token has been stored. */
	public boolean hasBroadcasterRefreshToken() {
		return !this.getBroadcasterRefreshToken().isEmpty();
	}

	// ── Token expiry tracking ─────────────────────────────────────────────────

	/**
	 * Stores the broadcaster token (and optional new refresh token) together
	 * with its lifetime, so near-expiry detection stays co-ordinated.
	 *
	 * @param accessToken      new broadcaster access token
	 * @param refreshToken     new refresh token, or {@code null} / blank to keep the existing one
	 * @param expiresInSeconds token lifetime in seconds
	 */
	public void setBroadcasterTokens(String accessToken, String refreshToken, int expiresInSeconds) {
		// Computed once outside the lambda so a retried update keeps the same expiry; e.g.
		// expiresInSeconds 14400 gives now + 4 hours.
		Instant expiresAt = Instant.now().plusSeconds(expiresInSeconds);
		// A null or blank refresh token keeps the stored one, because a refresh response may omit
		// it.
		this.state.updateAndGet(s -> new TokenState(
			accessToken,
			refreshToken != null && !refreshToken.isBlank() ? refreshToken : s.broadcasterRefreshToken(),
			expiresAt,
			s.broadcasterId()));
	}

	/**
	 * Records when the broadcaster token will expire without replacing the token itself.
	 */
	public void setBroadcasterTokenExpiry(int expiresInSeconds) {
		Instant expiresAt = Instant.now().plusSeconds(expiresInSeconds);
		this.state.updateAndGet(s -> new TokenState(
			s.broadcasterToken(), s.broadcasterRefreshToken(), expiresAt, s.broadcasterId()));
	}

	/**
	 * Returns {@code true} when the broadcaster token will expire within
	 * {@value #BROADCASTER_TOKEN_REFRESH_BUFFER_SECONDS} seconds.
	 */
	public boolean isBroadcasterTokenExpiringSoon() {
		// True once now passes expiry minus the buffer; a token with 14400 s left counts as
		// expiring after 10800 s, and one with a lifetime under 3600 s counts as expiring at once.
		return Instant.now().isAfter(
			this.state.get().broadcasterTokenExpiresAt().minusSeconds(BROADCASTER_TOKEN_REFRESH_BUFFER_SECONDS));
	}

	// ── Broadcaster ID ────────────────────────────────────────────────────────

	/** Stores the broadcaster's Twitch user ID. */
	public void setBroadcasterId(String id) {
		this.state.updateAndGet(s -> new TokenState(
			s.broadcasterToken(), s.broadcasterRefreshToken(), s.broadcasterTokenExpiresAt(), id));
	}

	/** Broadcaster user ID, or empty string if not yet resolved. */
	public String getBroadcasterId() {
		return this.state.get().broadcasterId();
	}

	// ── Readiness gate ────────────────────────────────────────────────────────

	/** Returns {@code true} once both the broadcaster token and broadcaster ID are present. */
	public boolean isReady() {
		TokenState s = this.state.get();
		// Both values come from one snapshot, so a concurrent setter cannot produce a half-updated
		// answer.
		return !s.broadcasterToken().isEmpty() && !s.broadcasterId().isEmpty();
	}

	// ── Reset ─────────────────────────────────────────────────────────────────

	/** Clears the broadcaster ID; tokens and expiry are kept. */
	public void clear() {
		// Only the ID is reset, so isReady() turns false while the stored tokens stay usable for
		// the next session.
		this.state.updateAndGet(s -> new TokenState(
			s.broadcasterToken(), s.broadcasterRefreshToken(), s.broadcasterTokenExpiresAt(), ""));
	}
}
