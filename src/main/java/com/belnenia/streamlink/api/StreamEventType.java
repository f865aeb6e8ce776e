package com.belnenia.streamlink.api;

/**
 * Normalised event types that StreamLink providers emit.
 *
 * <p>Not every provider supports every type — check
 * {@link StreamProvider#getEnabledEventTypes()} to know what is available.
 */
public enum StreamEventType {

    // -------------------------------------------------------------------------
    // User interactions
    // -------------------------------------------------------------------------

    /**
     * A viewer followed the streamer.
     */
    FOLLOW,

    /**
     * A viewer subscribed to the streamer.
     */
    SUBSCRIBE,

    /**
     * A viewer gifted subscriptions to one or more other users.
     */
    SUBSCRIPTION_GIFT,

    /**
     * A subscriber resubscribed and included a chat message.
     */
    SUBSCRIPTION_MESSAGE,

    /**
     * A viewer cheered (spent Bits) in the stream.
     */
    CHEER,

    /**
     * A raid targeting the streamer has started.
     */
    RAID,

    /**
     * A channel point reward was redeemed by a viewer.
     */
    POINT_REDEMPTION,

    /**
     * A channel point reward redemption status was updated.
     */
    POINT_REDEMPTION_UPDATE,

    // -------------------------------------------------------------------------
    // Stream lifecycle
    // -------------------------------------------------------------------------

    /**
     * The streamer went live.
     */
    STREAM_ONLINE,

    /**
     * The streamer went offline.
     */
    STREAM_OFFLINE,

    // -------------------------------------------------------------------------
    // Chat
    // -------------------------------------------------------------------------

    /**
     * A message was sent in the channel's chat.
     */
    CHAT_MESSAGE,

    /**
     * A chat message was deleted by a moderator.
     */
    CHAT_MESSAGE_DELETE,

    /**
     * A viewer was banned from the channel.
     */
    BAN,

    /**
     * A viewer's ban was removed (unban).
     */
    UNBAN,

    // -------------------------------------------------------------------------
    // Ads
    // -------------------------------------------------------------------------

    /**
     * An ad break started on the channel.
     */
    AD_BREAK_BEGIN,

    // -------------------------------------------------------------------------
    // Polls
    // -------------------------------------------------------------------------

    /**
     * A poll has started.
     */
    POLL_BEGIN,

    /**
     * A poll has ended.
     */
    POLL_END,

    // -------------------------------------------------------------------------
    // Predictions
    // -------------------------------------------------------------------------

    /**
     * A prediction has been created by the broadcaster.
     */
    PREDICTION_BEGIN,

    /**
     * A prediction has been locked.
     */
    PREDICTION_LOCK,

    /**
     * A prediction has ended.
     */
    PREDICTION_END,

    // -------------------------------------------------------------------------
    // Hype Train
    // -------------------------------------------------------------------------

    /**
     * A Hype Train has started.
     */
    HYPE_TRAIN_BEGIN,

    /**
     * A Hype Train has progressed.
     */
    HYPE_TRAIN_PROGRESS,

    /**
     * A Hype Train has ended.
     */
    HYPE_TRAIN_END,

    // -------------------------------------------------------------------------
    // Goals
    // -------------------------------------------------------------------------

    /**
     * A broadcaster has created a new goal.
     */
    GOAL_BEGIN,

    /**
     * A previous goal has had progress updates.
     */
    GOAL_PROGRESS,

    /**
     * A previous goal has ended.
     */
    GOAL_END,


}
