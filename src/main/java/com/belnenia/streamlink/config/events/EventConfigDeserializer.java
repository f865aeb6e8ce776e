/*
 * Turns one JSON object from the streamer config into the concrete BaseEventConfig subclass named
 * by its "event" string. The string is mapped to an EventConfigType by its config key, that
 * constant selects a class, and Gson's context then fills that class from the same object. It is
 * registered on StreamerConfigManager's Gson, where the IllegalArgumentException thrown for a
 * missing, empty or unknown type is caught and logged, ending that load.
 */
package com.belnenia.streamlink.config.events;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.belnenia.streamlink.config.events.types.ChannelBitsConfig;
import com.belnenia.streamlink.config.events.types.ChannelChatConfig;
import com.belnenia.streamlink.config.events.types.ChannelFollowEventConfig;
import com.belnenia.streamlink.config.events.types.ChannelGiftSubConfig;
import com.belnenia.streamlink.config.events.types.ChannelHypeTrainBeginConfig;
import com.belnenia.streamlink.config.events.types.ChannelHypeTrainEndConfig;
import com.belnenia.streamlink.config.events.types.ChannelHypeTrainProgressConfig;
import com.belnenia.streamlink.config.events.types.ChannelPointRedeemConfig;
import com.belnenia.streamlink.config.events.types.ChannelRaidEventConfig;
import com.belnenia.streamlink.config.events.types.ChannelSubscribeEventConfig;
import com.belnenia.streamlink.config.events.types.StreamLinkUserAction;

import java.lang.reflect.Type;

public class EventConfigDeserializer implements JsonDeserializer<BaseEventConfig> {

	@Override
	public BaseEventConfig deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Class<? extends BaseEventConfig> retVal = null;
		// Gson throws IllegalStateException here if the entry is not a JSON object, e.g. a bare
		// string in the list.
		JsonObject jsonObj = json.getAsJsonObject();
		String eventType = jsonObj.has("event") ? jsonObj.get("event").getAsString() : null;
		// A missing or empty event string skips the lookup and is refused below like an invalid one.
		if (null != eventType && !eventType.isEmpty()) {
			// The match is exact and case-sensitive, so "Channel_Raid" is refused while
			// "channel_raid" selects CHANNEL_RAID.
			EventConfigType cfgType = EventConfigType.getEventConfig(eventType);
			if (null == cfgType) {
				throw new IllegalArgumentException(
						String.format("The Following event type \"%s\" is invalid", eventType)
				);
			}
			
			switch (cfgType) {
				case CHANNEL_RAID -> retVal = ChannelRaidEventConfig.class;
				case CHANNEL_FOLLOW -> retVal = ChannelFollowEventConfig.class;
				case CHANNEL_SUBSCRIBE -> retVal = ChannelSubscribeEventConfig.class;
				case CHANNEL_POINT_CLAIM -> retVal = ChannelPointRedeemConfig.class;
				case CHANNEL_BITS -> retVal = ChannelBitsConfig.class;
				case CHANNEL_CHAT -> retVal = ChannelChatConfig.class;
				case CHANNEL_HYPE_START -> retVal = ChannelHypeTrainBeginConfig.class;
				case CHANNEL_HYPE_PROGRESS -> retVal = ChannelHypeTrainProgressConfig.class;
				case CHANNEL_HYPE_END -> retVal = ChannelHypeTrainEndConfig.class;
				case CHANNEL_SUBSCRIPTION_GIFT -> retVal = ChannelGiftSubConfig.class;
				case STREAM_LINK_USER_LOGIN -> retVal = StreamLinkUserAction.class;
				default -> {
				}
			}
		} else {
			throw new IllegalArgumentException("An event config entry has no event type");
		}
		
		// Deserializing as the concrete class, not BaseEventConfig, keeps Gson from routing back
		// into this adapter, which is registered only for BaseEventConfig.
		return context.deserialize(jsonObj, retVal);
	}
}
