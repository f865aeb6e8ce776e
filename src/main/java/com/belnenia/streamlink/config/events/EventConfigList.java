package com.belnenia.streamlink.config.events;

import java.util.List;

/**
 * Holds a list representation of the events that are defined in the streamer JSON config file
 * @see com.belnenia.streamlink.config.StreamerConfigManager
 */
public class EventConfigList {
	/**
	 * Null when the JSON omits "providerEvents"; callers check for both null and empty.
	 */
	private List<ProviderEventList> providerEvents;

	public List<ProviderEventList> getProviderEvents () {
		return providerEvents;
	}

	public void setProviderEvents (final List<ProviderEventList> providerEvents) {
		this.providerEvents = providerEvents;
	}
}
