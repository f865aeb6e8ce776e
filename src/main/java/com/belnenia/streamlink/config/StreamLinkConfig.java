/*
 * Builds one NeoForge ModConfigSpec in the static initializer, then exposes its values through
 * static getters and one setter. Each ConfigValue handle is created while a section name is pushed
 * on the shared builder, so the order of push, define and pop calls fixes every key's path in the
 * file. SPEC is built only after both sections are popped. Other code reads values through the
 * getters, and the broadcaster token can be replaced at runtime and written back to disk.
 */
package com.belnenia.streamlink.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * NeoForge config spec for StreamLink.
 *
 * Options are split into a {@code general} section (master toggle) and a
 * {@code twitch} section (tokens, channel name, enabled events).
 *
 * Static accessors (e.g. {@link #isEnabled()}) provide a clean read API for
 * the rest of the mod.
 */
public final class StreamLinkConfig {

    // -----------------------------------------------------------------------
    // Spec
    // -----------------------------------------------------------------------

    public static final ModConfigSpec SPEC;

    // --- general ---
    public static ModConfigSpec.BooleanValue ENABLED;

    // --- twitch ---
    public static ModConfigSpec.ConfigValue<String> TWITCH_CHANNEL_NAME;
    public static ModConfigSpec.ConfigValue<String> TWITCH_BROADCASTER_TOKEN;
    public static ModConfigSpec.ConfigValue<String> TWITCH_BROADCASTER_REFRESH_TOKEN;
    public static ModConfigSpec.ConfigValue<List<? extends String>> TWITCH_ENABLED_EVENTS;

    static {
        // One builder collects every value, and push/pop on it nest the define calls that follow
        // under a named section.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Keys defined before the matching pop go under general, e.g. general.enabled.
        builder.comment("StreamLink Configuration").push("general");

        // Defaults to false, so the mod stays off until a user sets it.
        ENABLED = builder
                .comment("Master toggle — set to true to enable StreamLink.")
                .define("enabled", false);

        // Pops back to the root so twitch becomes a sibling of general rather than nested inside
        // it.
        builder.pop();

        // -----------------------------------------------------------------------
        // Twitch provider section
        // -----------------------------------------------------------------------
        builder.comment("Twitch EventSub provider configuration.").push("twitch");

        TWITCH_CHANNEL_NAME = builder
                .comment("The Twitch channel login name to listen on (lowercase).")
                .define("channel_name", "your_channel_name");

        // Empty by default; setTwitchBroadcasterToken replaces it at runtime.
        TWITCH_BROADCASTER_TOKEN = builder
                .comment(
                    "Broadcaster OAuth token with required scopes.",
                    "Run /streamlink auth in-game to generate this automatically.",
                    "Required scopes: moderator:read:followers, channel:read:subscriptions,",
                    "  bits:read, channel:read:redemptions, channel:read:polls,",
                    "  channel:read:predictions, channel:read:hype_train,",
                    "  channel:read:goals, user:read:chat, channel:moderate"
                )
                .define("broadcaster_token", "");

        TWITCH_BROADCASTER_REFRESH_TOKEN = builder
                .comment(
                    "Broadcaster OAuth refresh token.",
                    "Managed automatically — used to renew the broadcaster token",
                    "without needing to run /streamlink auth again."
                )
                .define("broadcaster_refresh_token", "");

        // defineListAllowEmpty accepts an empty list, while the validator refuses any element that
        // is not a String or is blank, such as " ".
        TWITCH_ENABLED_EVENTS = builder
                .comment(
                    "List of Twitch EventSub subscription types to enable.",
                    "Use Twitch subscription type strings, e.g. channel.follow",
                    "Available: channel.follow, channel.subscribe, channel.subscription.gift,",
                    "  channel.cheer, channel.raid, channel.channel_points_custom_reward_redemption.add,",
                    "  stream.online, stream.offline, channel.chat.message,",
                    "  channel.hype_train.begin, channel.poll.begin, channel.prediction.begin"
                )
                .defineListAllowEmpty(
                    "enabled_events",
                    List.of(
                        "channel.follow",
                        "channel.subscribe",
                        "channel.subscription.gift",
                        "channel.cheer",
                        "channel.raid",
                        "channel.chat.message",
                        "channel.hype_train.begin",
                        "channel.hype_train.progress",
                        "channel.hype_train.end",
                        "channel.channel_points_custom_reward_redemption.add"
                    ),
                    obj -> obj instanceof String s && !s.isBlank()
                );

        builder.pop();

        // Built after the last pop so every value defined above belongs to the spec; SPEC is final
        // and assigned only here.
        SPEC = builder.build();
    }

    // -----------------------------------------------------------------------
    // Convenience static accessors
    // -----------------------------------------------------------------------

    private StreamLinkConfig() {}

    /**
     * The getters delegate to the ConfigValue handles and keep no copy, so each call returns what
     * the spec holds at that moment.
     */
    public static boolean isEnabled() {
        return ENABLED.get();
    }

    public static String getTwitchChannelName() {
        return TWITCH_CHANNEL_NAME.get();
    }

    public static String getTwitchBroadcasterToken() {
        return TWITCH_BROADCASTER_TOKEN.get();
    }

    public static String getTwitchBroadcasterRefreshToken() {
        return TWITCH_BROADCASTER_REFRESH_TOKEN.get();
    }

    /**
     * The element type is ? extends String, so callers can read the list through this type but
     * cannot add to it.
     */
    public static List<? extends String> getTwitchEnabledEvents() {
        return TWITCH_ENABLED_EVENTS.get();
    }

    /** Persist a new broadcaster token and save the config file. */
    public static void setTwitchBroadcasterToken(String token) {
        // The value is set before save so the written file already holds the new token.
        TWITCH_BROADCASTER_TOKEN.set(token);
        SPEC.save();
    }
}
