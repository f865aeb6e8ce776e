/*
 * Lists the event types a streamer config entry may name, each tied to the string key used in the
 * JSON "event" field. getEventConfig maps a key back to its constant for EventConfigDeserializer.
 * The SerializedName annotations give Gson the same strings when a field of this enum type is read
 * or written directly.
 */
package com.belnenia.streamlink.config.events;

import com.google.gson.annotations.SerializedName;

public enum EventConfigType {
	@SerializedName("channel_point_claim") CHANNEL_POINT_CLAIM("channel_point_claim"),
	@SerializedName("channel_follow") CHANNEL_FOLLOW("channel_follow"),
	@SerializedName("channel_subscription") CHANNEL_SUBSCRIBE("channel_subscription"),
	@SerializedName("channel_raid") CHANNEL_RAID("channel_raid"),
	@SerializedName("channel_chat") CHANNEL_CHAT("channel_chat"),
	@SerializedName("channel_bits") CHANNEL_BITS("channel_bits"),
	@SerializedName("hype_train_start") 	CHANNEL_HYPE_START("hype_train_start"),
	@SerializedName("hype_train_end") 	CHANNEL_HYPE_END("hype_train_end"),
	@SerializedName("hype_train_progress") 	CHANNEL_HYPE_PROGRESS("hype_train_progress"),
	@SerializedName("channel_subscription_gift") 	CHANNEL_SUBSCRIPTION_GIFT("channel_subscription_gift"),
	@SerializedName("user_login") STREAM_LINK_USER_LOGIN("user_login");
	
	
	private String configKey;
	
	EventConfigType (final String configKey) {
		this.configKey = configKey;
	}
	
	public String getConfigKey () {
		return configKey;
	}
	
	/**
	 * Enum constants are shared across the process, so a new key set here changes what
	 * getEventConfig matches everywhere.
	 */
	public void setConfigKey (final String configKey) {
		this.configKey = configKey;
	}
	
	/**
	 * Null or empty keys return null; otherwise every constant is compared and the last match is
	 * kept, which is the only one while keys are distinct. Example: "hype_train_end" returns
	 * CHANNEL_HYPE_END, and "raid" returns null.
	 */
	public static EventConfigType getEventConfig (String configKey) {
		EventConfigType retVal = null;
		if (null != configKey && !configKey.isEmpty()) {
			for (EventConfigType cfg : EventConfigType.values()) {
				if (configKey.equals(cfg.getConfigKey())) {
					retVal = cfg;
				}
			}
		}
		
		return retVal;
	}
}
