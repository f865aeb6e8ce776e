package com.belnenia.streamlink.config.events;

import java.util.List;

/**
 * Common part of every streamer event config: its event type (JSON key "event") and the names of
 * the actions to run for it, in order.
 */
public class BaseEventConfig {
	private EventConfigType event;
	/**
	 * Names of entries in the action list, run in this order; null when the key is absent.
	 */
	private List<String> actions;

	public BaseEventConfig (final EventConfigType event) {
		this.event = event;
	}

	public EventConfigType getEvent () {
		return event;
	}

	public List<String> getActions () {
		return actions;
	}
}
