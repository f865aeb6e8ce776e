/*
 * Keeps process-wide records of in-flight events and a table of global variables, both held in one
 * lazily created instance. addEventToDataStore turns each eligible config's action names into
 * Action objects. It bundles them with the raw data and variables into an EventPersistenceData
 * filed under the event id, where getEventDataByEventId and removeEventFromDataStore later find or
 * drop it. Event-record access is serialized on LOCK, while the global-variable methods rely on
 * the concurrent map alone.
 */
package com.belnenia.streamlink.event;

import com.belnenia.streamlink.action.Action;
import com.belnenia.streamlink.config.StreamerConfigManager;
import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.event.exec.EventPersistenceData;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.util.NotificationUtil;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventDataStore {
	private static EventDataStore instance;
	
	/**
	 * Guards event-record reads and writes; it is a separate monitor from the class lock used by
	 * getInstance.
	 */
	private static final Object LOCK = new Object();

	
	/**
	 * Keyed by event id, so a second add with the same id replaces the earlier record.
	 */
	private Map<String, EventPersistenceData> eventData;
	
	/**
	 * Keyed by variable name and shared by every event.
	 */
	private Map<String, Variable> globalVariables;
	
	private EventDataStore() {
		this.eventData = new ConcurrentHashMap<String, EventPersistenceData>();
		this.globalVariables = new ConcurrentHashMap<String, Variable>();
	}

	/**
	 * Creates the single instance under the class monitor so two first callers cannot each build
	 * their own.
	 */
	private static EventDataStore getInstance() {
		synchronized(EventDataStore.class) {
			if (null == instance) {
				instance = new EventDataStore();
			} 	
		}
		return instance;
	}
	
	public static void addEventToDataStore(String eventId, List<BaseEventConfig> eligibleEvents, String rawData, Map<String, Variable> variables) {
		EventDataStore instance = getInstance();
		
		synchronized(LOCK) {
			
			List<Action> actionList = new ArrayList<Action>();
			// Null or empty eligibleEvents still stores a record, just with an empty action list.
			if (CollectionUtils.isNotEmpty(eligibleEvents)) {
				for(BaseEventConfig ev : eligibleEvents ) {
					List<String> actions = ev.getActions();
					if (CollectionUtils.isNotEmpty(actions)) {
						// Actions are appended in config order, then name order, so a name listed
						// twice, or by two configs, adds two entries.
						for( String actionName : actions) {
							Action action = StreamerConfigManager.getActionByName(actionName);
							if (null == action) {
								
								// The unresolved name is reported to the player held in the
								// MINECRAFT.ME global variable.
								Variable curPlayer = EventDataStore.getVariableByName("MINECRAFT.ME");
								
								String errMessage = String.format("Cannot find Action with name '%s' ", actionName);
								NotificationUtil.sendPlayerNotification(curPlayer.toString(), errMessage);
								
								// Skipping keeps the remaining actions of this config and later
								// ones.
								continue;
							}
							actionList.add(action);
						}
					}
				}
			}
			

			EventPersistenceData eventData = new EventPersistenceData();
			eventData.setEventId(eventId);
			eventData.setRawData(rawData);
			eventData.setActionList(actionList);
			eventData.setVariables(variables);
			eventData.setEligibleEvents(eligibleEvents);
			
			instance.getEventData().put(eventId, eventData);
		}
		
	}
	
	public static void removeEventFromDataStore(String eventId) {
		EventDataStore instance = getInstance();
		
		synchronized(LOCK) {
			instance.getEventData().remove(eventId);
		}
	}
	
	public static EventPersistenceData getEventDataByEventId(String eventId) {
		EventDataStore instance = getInstance();
		EventPersistenceData retVal = null;
		synchronized(LOCK) {
			retVal = instance.getEventData().get(eventId);
		}
		
		return retVal;
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Reads the concurrent map without LOCK; an absent name returns null.
	 */
	public static Variable getVariableByName(String variableName) {
		EventDataStore instance = getInstance();
		return instance.globalVariables.get(variableName);
	}

	public static void setGlobalVariable(Variable variable) {
		EventDataStore instance = getInstance();
		// A null variable or one with an empty name is ignored; an existing entry with the same
		// name is replaced.
		if (null != variable && StringUtils.isNotEmpty(variable.getVariableName())) {
			instance.globalVariables.put(variable.getVariableName(), variable);
		}
		
	}
	
	public static Map<String, Variable> getGlobalVariables() {
		EventDataStore instance = getInstance();
		// Returns the live map, so changes made by callers affect the store.
		return instance.globalVariables;
	}

	public static void removeGlobalVariable(String varName) {
		EventDataStore instance = getInstance();
		instance.globalVariables.remove(varName);
	}

	
	/**
	 * Returns the live map that all the static event-record methods read and write.
	 */
	public Map<String, EventPersistenceData> getEventData() {
		return eventData;
	}

	public void setEventData(Map<String, EventPersistenceData> eventData) {
		this.eventData = eventData;
	}


}
