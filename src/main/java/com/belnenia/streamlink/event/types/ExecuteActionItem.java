/*
 * A NeoForge bus event that names one action item by event id, action id and item id, and carries
 * the variable map it should run with. Every field is mutable and starts at null or 0 until the
 * poster sets it.
 */
package com.belnenia.streamlink.event.types;

import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

import net.neoforged.bus.api.Event;

/**
 * Asks the client to run one client-side action item with the given variables.
 */
public class ExecuteActionItem extends Event {
    private String eventId;
    private int actionId;
    private int actionItemId;
    /**
     * Stored by reference, so a handler that changes the map changes the poster's map too.
     */
    private Map<String, Variable> variableMap;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionItemId() {
        return actionItemId;
    }

    public void setActionItemId(int actionItemId) {
        this.actionItemId = actionItemId;
    }

    public Map<String, Variable> getVariableMap() {
        return variableMap;
    }

    public void setVariableMap(Map<String, Variable> variableMap) {
        this.variableMap = variableMap;
    }
}
