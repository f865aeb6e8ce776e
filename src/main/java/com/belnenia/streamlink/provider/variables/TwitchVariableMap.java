/*
 * Holds static tables that pair payload paths with the variable names exposed for each kind of
 * Twitch event. Small ArrayList constants each hold ProviderVariable entries. Two HashMaps then
 * build one combined list per event kind by joining, in a fixed order, the metadata, subscription
 * and base-event lists with one event-specific list. One map is keyed by EventConfigType and the
 * other by TwitchEventSubType, and both draw on the same constituent lists. Everything is built
 * once, when the interface is initialized, and every caller shares the result.
 */
package com.belnenia.streamlink.provider.variables;

import com.belnenia.streamlink.config.events.EventConfigType;
import com.belnenia.streamlink.provider.twitch.TwitchEventSubType;
import com.belnenia.streamlink.variable.VariableDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Every field here is implicitly public, static and final, so no reference can be reassigned, yet
 * the ArrayList and HashMap objects behind them stay mutable for any caller. Field initializers
 * run in declaration order, so the lists must stay above the two maps that read them.
 */
public interface TwitchVariableMap {


    /**
     * Each ProviderVariable takes an underscore-separated source path first and a hyphenated
     * variable name second, a pattern every entry in this file follows. This list is the first
     * block of every combined list in both maps, so its two entries always sit at positions 0 and
     * 1.
     */
    List<ProviderVariable> METADATA_LIST = new ArrayList<>(
            List.of(
                    new ProviderVariable("metadata.message_id", "metadata.message-id"),
                    new ProviderVariable("metadata.subscription_type", "metadata.subscription-type")
            )
    );

    /**
     * Second block of every combined list, directly after the metadata pair. The session id is
     * read from under subscription.transport, but its variable name leaves out the transport
     * segment.
     */
    List<ProviderVariable> SUBSCRIPTION_LIST = new ArrayList<>(
            List.of(
                    new ProviderVariable("subscription.type", "subscription.type"),
                    new ProviderVariable("subscription.transport.session_id", "subscription.session-id")
            )
    );

    /**
     * Third block of every combined list, so every event kind starts with the same nine shared
     * entries (2 + 2 + 5) before its specific ones. metadata.message_id is read here a second
     * time, so one source value is exposed both as metadata.message-id and as event.event-id.
     */
    List<ProviderVariable> BASE_EVENT_LIST = new ArrayList<>(
            List.of(
                    new ProviderVariable("metadata.message_id", "event.event-id"),
                    new ProviderVariable("event.broadcaster_user_id", "event.broadcast-user-id"),
                    new ProviderVariable("event.broadcaster_user_name", "event.broadcast-user-name"),
                    new ProviderVariable("event.user_login", "event.user-login"),
                    new ProviderVariable("event.user_name", "event.user-name")
            )
    );

    /**
     * Appended for CHANNEL_POINT_CLAIM and CHANNEL_POINT_REDEMPTION, giving 9 + 3 = 12 variables.
     * The reward fields are nested one level deeper under event.reward, and their names use a
     * pointredeem prefix instead of event.
     */
    List<ProviderVariable> CHANNEL_POINT_CLAIM_LIST = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.reward.id", "pointredeem.reward-id"),
                    new ProviderVariable("event.reward.title", "pointredeem.reward-title"),
                    new ProviderVariable("event.reward.cost", "pointredeem.reward-cost")
            )
    );

    /**
     * The only one-entry specific list, so follow events get the shortest combined list: 9 + 1 =
     * 10 variables.
     */
    List<ProviderVariable> CHANNEL_FOLLOW_LIST = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.followed_at", "follow.followed-at")
            )
    );

    /**
     * The from-broadcaster id and name are each read twice, once into the generic event.user-id
     * and event.user-name and once into raid-prefixed names. BASE_EVENT_LIST also produces
     * event.user-name, from event.user_name, so the raid combined list holds that name twice with
     * different paths. Length is 9 + 7 = 16.
     */
    List<ProviderVariable> CHANNEL_RAID_LIST = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.from_broadcaster_user_id", "event.user-id"),
                    new ProviderVariable("event.from_broadcaster_user_name", "event.user-name"),
                    new ProviderVariable("event.from_broadcaster_user_id", "raid.from-user-id"),
                    new ProviderVariable("event.from_broadcaster_user_name", "raid.from-user-name"),
                    new ProviderVariable("event.to_broadcaster_user_id", "raid.to-user-id"),
                    new ProviderVariable("event.to_broadcaster_user_name", "raid.to-user-name"),
                    new ProviderVariable("event.viewers", "raid.viewers")
            )
    );

    /**
     * user_login and user_name are already read by BASE_EVENT_LIST; here the same paths are
     * exposed again under subscribe-prefixed names. Combined length is 9 + 5 = 14.
     */
    List<ProviderVariable> CHANNEL_SUBSCRIBE_LIST = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.duration_months", "subscribe.duration-months"),
                    new ProviderVariable("event.streak_months", "subscribe.streak-months"),
                    new ProviderVariable("event.user_login", "subscribe.user-login"),
                    new ProviderVariable("event.user_name", "subscribe.user-name"),
                    new ProviderVariable("event.tier", "subscribe.tier")
            )
    );

    /**
     * Chatter id and name fill the same generic event.user-id and event.user-name names that the
     * raid list fills. The message text comes from the nested event.message.text path. It backs
     * both CHANNEL_CHAT and CHANNEL_CHAT_MESSAGE, for 9 + 4 = 13 entries.
     */
    List<ProviderVariable> CHANNEL_CHAT_LIST = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.chatter_user_id", "event.user-id"),
                    new ProviderVariable("event.chatter_user_name", "event.user-name"),
                    new ProviderVariable("event.message_id", "event.message-id"),
                    new ProviderVariable("event.message.text", "event.message")
            )
    );

    /**
     * Backs CHANNEL_BITS in the config map and CHANNEL_CHEER in the subscription-type map. Here
     * event.message is read directly, while the chat list reads event.message.text, yet both
     * produce the variable name event.message. event.bits is one of only two entries in this file
     * given an explicit VariableDataType, INTEGER; the rest use the two-argument constructor.
     */
    List<ProviderVariable> CHANNEL_BITS_LIST = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.is_anonymous", "event.is-anonymous"),
                    new ProviderVariable("event.message", "event.message"),
                    new ProviderVariable("event.bits", "event.bits", VariableDataType.INTEGER)
            )
    );

    /**
     * Same seven entries, in the same order, as CHANNEL_HYPE_TRAIN_PROGRESS, but held in a
     * separate ArrayList object, so changing one leaves the other as it is. Used for
     * CHANNEL_HYPE_START and HYPE_TRAIN_BEGIN, giving 9 + 7 = 16 variables.
     */
    List<ProviderVariable> CHANNEL_HYPE_TRAIN_START = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.level", "event.hype-train-level"),
                    new ProviderVariable("event.total", "event.hype-train-total"),
                    new ProviderVariable("event.progress", "event.hype-train-progress"),
                    new ProviderVariable("event.goal", "event.hype-train-goal"),
                    new ProviderVariable("event.is_golden_kappa_train", "event.hype-train-kappa"),
                    new ProviderVariable("event.started_at", "event.hype-train-started-at"),
                    new ProviderVariable("event.expires_at", "event.hype-train-expires-at")
            )
    );

    /**
     * Used for CHANNEL_HYPE_PROGRESS and HYPE_TRAIN_PROGRESS. Like the start list, it carries
     * expires_at, not a cooldown time.
     */
    List<ProviderVariable> CHANNEL_HYPE_TRAIN_PROGRESS = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.level", "event.hype-train-level"),
                    new ProviderVariable("event.total", "event.hype-train-total"),
                    new ProviderVariable("event.progress", "event.hype-train-progress"),
                    new ProviderVariable("event.goal", "event.hype-train-goal"),
                    new ProviderVariable("event.is_golden_kappa_train", "event.hype-train-kappa"),
                    new ProviderVariable("event.started_at", "event.hype-train-started-at"),
                    new ProviderVariable("event.expires_at", "event.hype-train-expires-at")
            )
    );

    /**
     * Differs from the start and progress lists only in its last entry, where cooldown_ends_at
     * takes the place of expires_at. Used for CHANNEL_HYPE_END and HYPE_TRAIN_END.
     */
    List<ProviderVariable> CHANNEL_HYPE_TRAIN_END = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.level", "event.hype-train-level"),
                    new ProviderVariable("event.total", "event.hype-train-total"),
                    new ProviderVariable("event.progress", "event.hype-train-progress"),
                    new ProviderVariable("event.goal", "event.hype-train-goal"),
                    new ProviderVariable("event.is_golden_kappa_train", "event.hype-train-kappa"),
                    new ProviderVariable("event.started_at", "event.hype-train-started-at"),
                    new ProviderVariable("event.cooldown_ends_at", "event.hype-train-cooldown-ends-at")
            )
    );

    /**
     * event.tier becomes event.subscription-tier, the same name CHANNEL_SUBSCRIPTION_MESSAGE uses,
     * whereas CHANNEL_SUBSCRIBE_LIST exposes tier as subscribe.tier. is_anonymous is typed BOOLEAN
     * here, while the bits list reads the same path with the two-argument constructor. Combined
     * length is 9 + 4 = 13.
     */
    List<ProviderVariable> CHANNEL_SUBSCRIPTION_GIFT = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.total", "event.total-subscriptions-gifted"),
                    new ProviderVariable("event.tier", "event.subscription-tier"),
                    new ProviderVariable("event.cumulative_total", "event.cumulative-total-subscriptions"),
                    new ProviderVariable("event.is_anonymous", "event.subscription.is-anonymous", VariableDataType.BOOLEAN)
            )
    );

    /**
     * Read only by twitchProviderVariableMap, under CHANNEL_SUBSCRIPTION_MESSAGE; no
     * EventConfigType key in twitchVariableMap uses it. Three month counts get
     * subscription-prefixed names, for 9 + 5 = 14 entries.
     */
    List<ProviderVariable> CHANNEL_SUBSCRIPTION_MESSAGE = new ArrayList<>(
            List.of(
                    new ProviderVariable("event.tier", "event.subscription-tier"),
                    new ProviderVariable("event.message.text", "event.subscription-message"),
                    new ProviderVariable("event.cumulative_months", "event.subscription.cumulative-months"),
                    new ProviderVariable("event.streak_months", "event.subscription.streak-months"),
                    new ProviderVariable("event.duration_months", "event.subscription.duration-months")
            )
    );

    /**
     * Each value comes from Stream.of over four lists, then flatMap(List::stream) and toList, so
     * the blocks keep their order; for example CHANNEL_FOLLOW gives 2 + 2 + 5 + 1 = 10. toList
     * returns an unmodifiable copy, so adding to a value throws UnsupportedOperationException, and
     * later edits to the source ArrayLists don't show up. Map.of allows at most ten pairs and this
     * uses exactly ten, so an eleventh key needs Map.ofEntries. A duplicate key throws and fails
     * interface initialization. The HashMap wrapper is mutable, and get returns null for an
     * unmapped key.
     */
    Map<EventConfigType, List<ProviderVariable>> twitchVariableMap = new HashMap<>(
            Map.of(
                    EventConfigType.CHANNEL_POINT_CLAIM,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_POINT_CLAIM_LIST
                            ).flatMap(List::stream).toList(),
                    EventConfigType.CHANNEL_FOLLOW,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_FOLLOW_LIST
                            ).flatMap(List::stream).toList(),
                    EventConfigType.CHANNEL_RAID,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_RAID_LIST
                            ).flatMap(List::stream).toList(),
                    EventConfigType.CHANNEL_SUBSCRIBE,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_SUBSCRIBE_LIST
                            ).flatMap(List::stream).toList(),
                    EventConfigType.CHANNEL_CHAT,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_CHAT_LIST
                            ).flatMap(List::stream).toList(),
                    EventConfigType.CHANNEL_BITS,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_BITS_LIST
                            ).flatMap(List::stream).toList(),
                    EventConfigType.CHANNEL_HYPE_START,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_HYPE_TRAIN_START
                            ).flatMap(List::stream).toList(),
                    EventConfigType.CHANNEL_HYPE_END,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_HYPE_TRAIN_END
                            ).flatMap(List::stream).toList(),
                    EventConfigType.CHANNEL_HYPE_PROGRESS,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_HYPE_TRAIN_PROGRESS
                            ).flatMap(List::stream).toList(),
                    EventConfigType.CHANNEL_SUBSCRIPTION_GIFT,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_SUBSCRIPTION_GIFT
                            ).flatMap(List::stream).toList()
            )
    );

    /**
     * Built the same way but keyed by TwitchEventSubType, with eleven entries, so it uses
     * Map.ofEntries, which has no pair limit. It reuses the config map's lists under different
     * keys: CHANNEL_CHEER reads CHANNEL_BITS_LIST and HYPE_TRAIN_BEGIN reads
     * CHANNEL_HYPE_TRAIN_START. It also adds CHANNEL_SUBSCRIPTION_MESSAGE. Each value is a
     * separate list object holding the same ProviderVariable elements, and a duplicate key throws
     * here as well.
     */
    Map<TwitchEventSubType, List<ProviderVariable>> twitchProviderVariableMap = new HashMap<>(
            Map.ofEntries(
                    Map.entry(
                            TwitchEventSubType.CHANNEL_CHAT_MESSAGE,
                            Stream.of(
                                            METADATA_LIST,
                                            SUBSCRIPTION_LIST,
                                            BASE_EVENT_LIST,
                                            CHANNEL_CHAT_LIST
                                    ).flatMap(List::stream)
                                    .toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.CHANNEL_FOLLOW,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_FOLLOW_LIST
                            ).flatMap(List::stream).toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.CHANNEL_SUBSCRIPTION_GIFT,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_SUBSCRIPTION_GIFT
                            ).flatMap(List::stream).toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.CHANNEL_POINT_REDEMPTION,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_POINT_CLAIM_LIST
                            ).flatMap(List::stream).toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.HYPE_TRAIN_BEGIN,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_HYPE_TRAIN_START
                            ).flatMap(List::stream).toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.HYPE_TRAIN_END,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_HYPE_TRAIN_END
                            ).flatMap(List::stream).toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.HYPE_TRAIN_PROGRESS,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_HYPE_TRAIN_PROGRESS
                            ).flatMap(List::stream).toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.CHANNEL_CHEER,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_BITS_LIST
                            ).flatMap(List::stream).toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.CHANNEL_RAID,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_RAID_LIST
                            ).flatMap(List::stream).toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.CHANNEL_SUBSCRIBE,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_SUBSCRIBE_LIST
                            ).flatMap(List::stream).toList()
                    ),
                    Map.entry(
                            TwitchEventSubType.CHANNEL_SUBSCRIPTION_MESSAGE,
                            Stream.of(
                                    METADATA_LIST,
                                    SUBSCRIPTION_LIST,
                                    BASE_EVENT_LIST,
                                    CHANNEL_SUBSCRIPTION_MESSAGE
                            ).flatMap(List::stream).toList()
                    )
            )
    );

}
