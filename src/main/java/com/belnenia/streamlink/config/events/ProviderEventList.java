/*
 * Groups the event configs from the streamer file under their provider; StreamerConfigManager
 * picks a list by comparing provider values with equals.
 */
package com.belnenia.streamlink.config.events;

import com.belnenia.streamlink.provider.ProviderName;

import java.util.List;

public class ProviderEventList {
	private ProviderName provider;
	private List<BaseEventConfig> eventConfigList;

	public ProviderName getProvider () {
		return provider;
	}

	public void setProvider (final ProviderName provider) {
		this.provider = provider;
	}

	public List<BaseEventConfig> getEventConfigList () {
		return eventConfigList;
	}

	public void setEventConfigList (final List<BaseEventConfig> eventConfigList) {
		this.eventConfigList = eventConfigList;
	}
}
