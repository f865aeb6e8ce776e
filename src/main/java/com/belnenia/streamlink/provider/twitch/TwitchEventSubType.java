/*
 * Lists each Twitch EventSub subscription type the mod knows. Each entry pairs the wire name with
 * its subscription version, the StreamEventType it raises and the scopes it needs. The client uses
 * fromSubscriptionType to decide whether an incoming notification becomes an event; any name not
 * listed here is dropped.
 */
package com.belnenia.streamlink.provider.twitch;

import com.belnenia.streamlink.api.StreamEventType;

import java.util.Set;

/**
 * All Twitch EventSub subscription types supported by StreamLink.
 */
public enum TwitchEventSubType {

	// ---- Core stream events ----
    CHANNEL_FOLLOW("channel.follow", "2", StreamEventType.FOLLOW, "moderator:read:followers"),
    CHANNEL_SUBSCRIBE("channel.subscribe", "1", StreamEventType.SUBSCRIBE, "channel:read:subscriptions"),
    CHANNEL_SUBSCRIPTION_GIFT("channel.subscription.gift", "1", StreamEventType.SUBSCRIPTION_GIFT, "channel:read:subscriptions"),
    /**
     * Its notifications are routed to the same event config as CHANNEL_SUBSCRIBE; the client sets
     * event.subscription.new to false for them.
     */
    CHANNEL_SUBSCRIPTION_MESSAGE("channel.subscription.message", "1", StreamEventType.SUBSCRIPTION_MESSAGE, "channel:read:subscriptions"),
    CHANNEL_CHEER("channel.cheer", "1", StreamEventType.CHEER, "bits:read"),
    /**
     * No scope arguments are given, so getScopes returns an empty set for this entry, as it does
     * for the stream online and offline entries.
     */
    CHANNEL_RAID("channel.raid", "1", StreamEventType.RAID),
    CHANNEL_POINT_REDEMPTION("channel.channel_points_custom_reward_redemption.add", "1", StreamEventType.POINT_REDEMPTION, "channel:read:redemptions"),
    CHANNEL_POINT_REDEMPTION_UPDATE("channel.channel_points_custom_reward_redemption.update", "1", StreamEventType.POINT_REDEMPTION_UPDATE, "channel:read:redemptions"),

    // ---- Stream status ----
    STREAM_ONLINE("stream.online", "1", StreamEventType.STREAM_ONLINE),
    /**
     * Versions are strings. Most entries are "1", but the follow and hype train entries use "2".
     */
    STREAM_OFFLINE("stream.offline", "1", StreamEventType.STREAM_OFFLINE),

    // ---- Chat events ----
    CHANNEL_CHAT_MESSAGE("channel.chat.message", "1", StreamEventType.CHAT_MESSAGE, "user:read:chat"),
    CHANNEL_CHAT_MESSAGE_DELETE("channel.chat.message_delete", "1", StreamEventType.CHAT_MESSAGE_DELETE, "user:read:chat"),

    // ---- Moderation ----
    CHANNEL_BAN("channel.ban", "1", StreamEventType.BAN, "channel:moderate"),
    CHANNEL_UNBAN("channel.unban", "1", StreamEventType.UNBAN, "channel:moderate"),

    // ---- Ads ----
    CHANNEL_AD_BREAK_BEGIN("channel.ad_break.begin", "1", StreamEventType.AD_BREAK_BEGIN, "channel:read:ads"),

    // ---- Polls ----
    CHANNEL_POLL_BEGIN("channel.poll.begin", "1", StreamEventType.POLL_BEGIN, "channel:read:polls"),
    CHANNEL_POLL_END("channel.poll.end", "1", StreamEventType.POLL_END, "channel:read:polls"),

    // ---- Predictions ----
    CHANNEL_PREDICTION_BEGIN("channel.prediction.begin", "1", StreamEventType.PREDICTION_BEGIN, "channel:read:predictions"),
    CHANNEL_PREDICTION_LOCK("channel.prediction.lock", "1", StreamEventType.PREDICTION_LOCK, "channel:read:predictions"),
    CHANNEL_PREDICTION_END("channel.prediction.end", "1", StreamEventType.PREDICTION_END, "channel:read:predictions"),
    
    // ---- Hype Train ----
    HYPE_TRAIN_BEGIN("channel.hype_train.begin", "2", StreamEventType.HYPE_TRAIN_BEGIN, "channel:read:hype_train"),
    HYPE_TRAIN_PROGRESS("channel.hype_train.progress", "2", StreamEventType.HYPE_TRAIN_PROGRESS, "channel:read:hype_train"),
    HYPE_TRAIN_END("channel.hype_train.end", "2", StreamEventType.HYPE_TRAIN_END, "channel:read:hype_train"),

    // ---- Goals ----
    CHANNEL_GOAL_BEGIN("channel.goal.begin", "1", StreamEventType.GOAL_BEGIN, "channel:read:goals"),
    CHANNEL_GOAL_PROGRESS("channel.goal.progress", "1", StreamEventType.GOAL_PROGRESS, "channel:read:goals"),
    CHANNEL_GOAL_END("channel.goal.end", "1", StreamEventType.GOAL_END, "channel:read:goals");

    /**
     * fromSubscriptionType matches against this exact, case-sensitive string.
     */
    private final String subscriptionType;
    private final String version;
    private final StreamEventType streamEventType;
    /**
     * Set.of makes this set immutable, so callers of getScopes cannot change an entry's scopes.
     */
    private final Set<String> scopes;

    TwitchEventSubType(String subscriptionType, String version, StreamEventType streamEventType, String... scopes) {
        this.subscriptionType = subscriptionType;
        this.version          = version;
        this.streamEventType  = streamEventType;
        // Set.of throws if a scope is null or listed twice, so such an entry would make the enum
        // fail to initialise.
        this.scopes           = Set.of(scopes);
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getVersion() {
        return version;
    }

    public StreamEventType getStreamEventType() {
        return streamEventType;
    }

    public Set<String> getScopes() {
        return scopes;
    }

    /**
     * Scans the constants in declaration order and returns the first exact match. For example,
     * "channel.follow" gives CHANNEL_FOLLOW, while "channel.Follow", an unknown name or null gives
     * null, which the client treats as an unsupported notification.
     */
    public static TwitchEventSubType fromSubscriptionType(String type) {
        for (TwitchEventSubType t : values()) {
            if (t.subscriptionType.equals(type)) return t;
        }
        return null;
    }
}
