/*
 * Turns a raw event message into Variables keyed by variable name. Each method picks a list of
 * ProviderVariable entries from a static table (TwitchVariableMap or StreamLinkCustomEventMap),
 * reads each entry's path from the message with JsonReader.get, and wraps each value found in a
 * PROVIDER-scoped Variable of the entry's data type. A type without a list in the table yields an
 * empty map, not null.
 */
package com.belnenia.streamlink.provider.variables;

import com.belnenia.streamlink.config.events.EventConfigType;
import com.belnenia.streamlink.provider.ProviderName;
import com.belnenia.streamlink.provider.twitch.TwitchEventSubType;
import com.belnenia.streamlink.util.JsonReader;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProviderVariableMapper {

	/**
	 * Keys on the Twitch subscription type and reads twitchProviderVariableMap, unlike
	 * getVariables, which keys on the event config type; the containsKey guard returns an empty
	 * map for unmapped types.
	 */
	public static Map<String, Variable> getTwitchVariables(TwitchEventSubType subType, String rawMessage) {
		Map<String, Variable>     eventVarMap = new HashMap<>();
		if (TwitchVariableMap.twitchProviderVariableMap.containsKey(subType)) {
			List<ProviderVariable> providerVariables = TwitchVariableMap.twitchProviderVariableMap.get(subType);
			providerVariables.forEach(p -> {
				String varValue = JsonReader.get(rawMessage, p.getProviderPath());
				// A path absent from the message drops that variable instead of storing a null
				// value, so the map only holds values actually found.
				if (null != varValue) {
					Variable var = new Variable(VariableScope.PROVIDER, p.getVariableName(), varValue, p.getVarDataType());
					// If two entries share a variable name, the later one in list order replaces
					// the earlier.
					eventVarMap.put(p.getVariableName(), var);
				}
			});
		}

		return eventVarMap;
	}

	/**
	 * Only STREAM_LINK_USER_LOGIN has a list here; every other type leaves eventVariables null and
	 * returns an empty map.
	 */
	public static Map<String, Variable> getStreamLinkVariables(EventConfigType eventCfgType, String rawMessage) {
		List<ProviderVariable> eventVariables = null;
		switch (eventCfgType) {
			case STREAM_LINK_USER_LOGIN -> {
				eventVariables = StreamLinkCustomEventMap.streamLinkVariableMap.get( EventConfigType.STREAM_LINK_USER_LOGIN);
			}
			default -> {}
		}
		
		Map<String, Variable>     eventVarMap = new HashMap<>();
		// Event types without a variable mapping yield an empty map
		if (eventVariables == null) {
			return eventVarMap;
		}
		eventVariables.forEach(p -> {
			String varValue = JsonReader.get(rawMessage, p.getProviderPath());
			if (null != varValue) {
				Variable var = new Variable(VariableScope.PROVIDER, p.getVariableName(), varValue, p.getVarDataType());
				eventVarMap.put(p.getVariableName(), var);
			}
		});

		return eventVarMap;
	}

	/**
	 * Selects the list by provider first, then event type: the ten Twitch channel events each read
	 * twitchVariableMap under their own key, and STREAM_LINK covers only user login. A mismatched
	 * pair, such as TWITCH with STREAM_LINK_USER_LOGIN, reaches a default branch and yields an
	 * empty map.
	 */
	public static Map<String, Variable> getVariables(ProviderName provider, EventConfigType eventCfgType, String rawMessage) {
		List<ProviderVariable> eventVariables = null;
		switch (provider) {
			case TWITCH -> {
				switch (eventCfgType) {
					case CHANNEL_SUBSCRIBE -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_SUBSCRIBE);
					}
					case CHANNEL_POINT_CLAIM -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_POINT_CLAIM);
					}
					case CHANNEL_FOLLOW -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_FOLLOW);
					}
					case CHANNEL_RAID -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_RAID);
					}
					case CHANNEL_CHAT -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_CHAT);
					}
					case CHANNEL_BITS -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_BITS);
					}
					case CHANNEL_HYPE_START -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_HYPE_START);
					}
					case CHANNEL_HYPE_PROGRESS -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_HYPE_PROGRESS);
					}
					case CHANNEL_HYPE_END -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_HYPE_END);
					}
					case CHANNEL_SUBSCRIPTION_GIFT -> {
						eventVariables = TwitchVariableMap.twitchVariableMap.get( EventConfigType.CHANNEL_SUBSCRIPTION_GIFT);
					}
					default -> {}
				}
			}
			case STREAM_LINK -> {
				switch (eventCfgType) {
					case STREAM_LINK_USER_LOGIN -> {
						eventVariables = StreamLinkCustomEventMap.streamLinkVariableMap.get( EventConfigType.STREAM_LINK_USER_LOGIN);
					}
					default -> {}
				}
			}
			default -> {}
		}
		
		Map<String, Variable>     eventVarMap = new HashMap<>();
		// Provider/event combinations without a variable mapping yield an empty map
		if (eventVariables == null) {
			return eventVarMap;
		}
		eventVariables.forEach(p -> {
			String varValue = JsonReader.get(rawMessage, p.getProviderPath());
			if (null != varValue) {
				Variable var = new Variable(VariableScope.PROVIDER, p.getVariableName(), varValue, p.getVarDataType());
				eventVarMap.put(p.getVariableName(), var);
			}
		});

		return eventVarMap;
	}
}
