/*
 * Carries one incoming provider message over the NeoForge event bus: the provider it came from, an
 * id, the raw message text, the parsed variables keyed by name, and the configured event type it
 * maps to. All state sits in plain mutable fields with getters and setters, and the constructor
 * stores the variables map by reference.
 */
package com.belnenia.streamlink.event;

import com.belnenia.streamlink.config.events.EventConfigType;
import com.belnenia.streamlink.provider.ProviderName;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

/**
 * Extending the bus event type lets instances be posted to and received by NeoForge event
 * listeners.
 */
public class Event extends net.neoforged.bus.api.Event {

	private String eventId;

	private ProviderName messageProvider;
	
	private String rawMessage;


	/**
	 * The constructor does not set this, so it stays null until setEventType is called.
	 */
	private String eventType;

	private Map<String, Variable> variables;
	
	private EventConfigType eventCfgType;

	public Event(ProviderName providerName, String eventId, String rawMessage, Map<String, Variable> variables, EventConfigType eventCfgType) {
		super();
		this.eventId = eventId;
		this.messageProvider = providerName;
		this.rawMessage = rawMessage;
		this.variables = variables;
		this.eventCfgType = eventCfgType;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public ProviderName getMessageProvider() {
		return messageProvider;
	}

	public void setMessageProvider(ProviderName messageProvider) {
		this.messageProvider = messageProvider;
	}

	public String getRawMessage() {
		return rawMessage;
	}

	public void setRawMessage(String rawMessage) {
		this.rawMessage = rawMessage;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public Map<String, Variable> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, Variable> variables) {
		this.variables = variables;
	}

	public EventConfigType getEventCfgType() {
		return eventCfgType;
	}

	public void setEventCfgType(EventConfigType eventCfgType) {
		this.eventCfgType = eventCfgType;
	}
	
	
}
