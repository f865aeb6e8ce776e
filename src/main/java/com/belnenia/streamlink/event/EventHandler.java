/*
 * Routes an incoming stream-provider event to the actions the streamer has configured for it.
 * processEvent loads the streamer config and reads the provider's type string from the raw JSON
 * message. It maps that string to an EventConfigType, picks the provider's event configs of that
 * type, then resolves each config's action names and runs them with variables taken from the same
 * message. The helpers keep no state of their own; everything they share comes from
 * StreamerConfigManager and the raw message passed down from processEvent.
 */
package com.belnenia.streamlink.event;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.Action;
import com.belnenia.streamlink.action.processor.ActionProcessor;
import com.belnenia.streamlink.config.StreamerConfigManager;
import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigList;
import com.belnenia.streamlink.config.events.EventConfigType;
import com.belnenia.streamlink.config.events.ProviderEventList;
import com.belnenia.streamlink.config.events.types.ChannelPointRedeemConfig;
import com.belnenia.streamlink.provider.ProviderName;
import com.belnenia.streamlink.provider.twitch.TwitchEventSubType;
import com.belnenia.streamlink.provider.variables.ProviderVariable;
import com.belnenia.streamlink.provider.variables.TwitchVariableMap;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.util.JsonReader;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventHandler {
    public static void processEvent(Event firedEvent) {
        StreamLinkMod.LOGGER.info("[streamlink] Processing event {} of type {}: {}", firedEvent.getEventId(), firedEvent.getEventType(), firedEvent.getRawMessage());

        EventConfigList configData = StreamerConfigManager.getStreamerConfig();

        // When no streamer config is loaded, the event is only logged and nothing runs.
        if (null != configData) {
            // Get the provider event map for the provided message
            ProviderName provider = firedEvent.getMessageProvider();
            // For Twitch the type string is read from "subscription.type"; other providers give
            // null, and mapProviderMessageToEvent then also returns null.
            String eventType = getEventTypeForProvider(provider, firedEvent.getRawMessage());
            EventConfigType eventCfgType = mapProviderMessageToEvent(provider, eventType);
            ProviderEventList providerList = StreamerConfigManager.getConfigForProvider(provider);

            // Several configs can match one event, and each of them runs its whole action list.
            List<BaseEventConfig> eligibleEvents = getEventsForProvAndType(providerList, eventCfgType, firedEvent.getRawMessage());

            // getEventsForProvAndType returns an empty list rather than null, so this check is
            // enough to skip events with no matching config.
            if (CollectionUtils.isNotEmpty(eligibleEvents)) {
                for (BaseEventConfig cfg : eligibleEvents) {
                    StreamLinkMod.LOGGER.debug("[streamlink] - Found Matching Event with type {} ", cfg.getEvent());
                    // loop through each action for the matching event config types
                    if (CollectionUtils.isNotEmpty(cfg.getActions())) {
                        for (String actionName : cfg.getActions()) {
                            // Actions are referenced by name; an unknown name is logged and
                            // skipped, and the remaining actions still run.
                            Action action = StreamerConfigManager.getActionByName(actionName);
                            if (null == action) {
                                StreamLinkMod.LOGGER.error("[streamlink] Cannot find action with name {} in the config", actionName);
                                continue;
                            }
                            // get the variables for the event
                            Map<String, Variable> variables = getVariables(provider, eventCfgType, firedEvent.getRawMessage());

                            // Actions run in config-list order and then in the order of each
                            // config's action names.
                            ActionProcessor.processAction(action, variables);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the configured events of the given type; channel point redeems must also match the reward id.
     */
    private static List<BaseEventConfig> getEventsForProvAndType(ProviderEventList providerList, EventConfigType cfgType, String rawMessage) {
        List<BaseEventConfig> retVal = new ArrayList<>();
        if (null != providerList &&
            CollectionUtils.isNotEmpty(providerList.getEventConfigList())) {

            List<BaseEventConfig> configList = providerList.getEventConfigList();
            for (BaseEventConfig cfg : configList) {
                // For example, a redeem message maps to CHANNEL_POINT_CLAIM, so only configs whose
                // event is CHANNEL_POINT_CLAIM get past this test.
                if (cfg.getEvent().equals(cfgType)) {
                    if (cfg instanceof ChannelPointRedeemConfig) {
                        ChannelPointRedeemConfig pointRedeem = (ChannelPointRedeemConfig) cfg;
                        // A redeem config fires only for its own reward. With two redeem configs
                        // for rewards "a" and "b", a message whose event.reward.id is "b" adds
                        // only the second config. A message without a reward id adds neither.
                        String rewardId = JsonReader.get(rawMessage,"event.reward.id");
                        if (null != rewardId && rewardId.equals(pointRedeem.getRewardIdent())) {
                            retVal.add(pointRedeem);
                        }
                    } else {
                        retVal.add(cfg);
                    }
                }
            }
        }
        return retVal;
    }

    private static Map<String, Variable> getVariables(ProviderName provider, EventConfigType eventCfgType, String rawMessage) {

        // Only Twitch event types get a variable list, taken from TwitchVariableMap under the same
        // EventConfigType key that was matched.
        List<ProviderVariable> eventVariables = null;

        // Based on the provider map the provider specific variables to the standard ones
        switch (provider) {
            case TWITCH -> {
                switch (eventCfgType) {
                    case CHANNEL_SUBSCRIBE ->
                        eventVariables = TwitchVariableMap.twitchVariableMap.get(EventConfigType.CHANNEL_SUBSCRIBE);
                    case CHANNEL_POINT_CLAIM ->
                        eventVariables = TwitchVariableMap.twitchVariableMap.get(EventConfigType.CHANNEL_POINT_CLAIM);
                    case CHANNEL_FOLLOW ->
                        eventVariables = TwitchVariableMap.twitchVariableMap.get(EventConfigType.CHANNEL_FOLLOW);
                    case CHANNEL_RAID ->
                        eventVariables = TwitchVariableMap.twitchVariableMap.get(EventConfigType.CHANNEL_RAID);
                    case CHANNEL_CHAT -> {
                        eventVariables = TwitchVariableMap.twitchVariableMap.get(EventConfigType.CHANNEL_CHAT);
                    }
                    case CHANNEL_HYPE_START ->
                        eventVariables = TwitchVariableMap.twitchVariableMap.get(EventConfigType.CHANNEL_HYPE_START);
                    case CHANNEL_HYPE_END ->
                        eventVariables = TwitchVariableMap.twitchVariableMap.get(EventConfigType.CHANNEL_HYPE_END);
                    case CHANNEL_BITS ->
                        eventVariables = TwitchVariableMap.twitchVariableMap.get(EventConfigType.CHANNEL_BITS);
                    default -> { }
                }
            }
            default -> { }
        }

        // Create map of variables from current event
        Map<String, Variable> eventVarMap = new HashMap<>();
        // Each ProviderVariable pairs a JSON path in the raw message with a standard variable
        // name. A path that is missing from the message adds no entry, so actions see the variable
        // as absent rather than empty.
        eventVariables.forEach(p -> {
            String varValue = JsonReader.get(rawMessage, p.getProviderPath());
            if (null != varValue) {
                Variable var = new Variable(VariableScope.PROVIDER, p.getVariableName(), varValue);
                // If two ProviderVariables share a name, the one read later replaces the earlier
                // entry.
                eventVarMap.put(p.getVariableName(), var);
            }
        });

        return eventVarMap;
    }

    private static String getEventTypeForProvider(ProviderName provider, String rawMessage) {
        String retVal = null;
        switch (provider) {
            case TWITCH -> {
                // Twitch messages carry their subscription type under "subscription.type" in the
                // JSON.
                retVal = JsonReader.get(rawMessage,"subscription.type");
            }
            default ->
                // Do nothing
                retVal = null;
        }
        return retVal;
    }

    private static EventConfigType mapProviderMessageToEvent(ProviderName provider, String eventType) {
        EventConfigType retVal = null;
        switch (provider) {
            case TWITCH -> {
                // The constant is on the left, so a null eventType simply fails every comparison.
                // Any Twitch type not listed here also leaves the result null, and a null type
                // matches no config in getEventsForProvAndType.
                if (TwitchEventSubType.CHANNEL_SUBSCRIBE.getSubscriptionType().equals(eventType)) {
                    retVal = EventConfigType.CHANNEL_SUBSCRIBE;
                } else if (TwitchEventSubType.CHANNEL_RAID.getSubscriptionType().equals(eventType)) {
                    retVal = EventConfigType.CHANNEL_RAID;
                } else if (TwitchEventSubType.CHANNEL_POINT_REDEMPTION.getSubscriptionType().equals(eventType)) {
                    retVal = EventConfigType.CHANNEL_POINT_CLAIM;
                } else if (TwitchEventSubType.CHANNEL_FOLLOW.getSubscriptionType().equals(eventType)) {
                    retVal = EventConfigType.CHANNEL_FOLLOW;
                } else if (TwitchEventSubType.CHANNEL_CHAT_MESSAGE.getSubscriptionType().equals(eventType)) {
                    retVal = EventConfigType.CHANNEL_CHAT;
                }
            }
            // TODO: Add Stream Labs event and variables
            case STREAM_LABS -> {
                retVal = null;
            }
            // TODO: Add StreamElements event and variables
            case STREAM_ELEMENTS -> {
                retVal = null;
            }
            default ->
                // Do nothing
                retVal = null;

        }
        // Streamlabs and StreamElements messages currently map to null, so their events reach no
        // configured actions.
        return retVal;
    }
}
