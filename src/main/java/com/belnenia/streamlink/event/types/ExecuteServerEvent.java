/*
 * Carries one action item as a NeoForge bus event, together with the event id, the action and
 * action item indices that locate the item, and the variable map it may read.
 */
package com.belnenia.streamlink.event.types;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

import net.neoforged.bus.api.Event;

public class ExecuteServerEvent extends Event {
    private String eventId;
    private int actionId;
    private int actionItemId;
    private ActionItem item;
    /**
     * The setter stores the reference it is given, so the map here is the caller's own map, not a
     * copy.
     */
    private Map<String, Variable> variableMap;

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

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public ActionItem getItem() {
        return item;
    }

    public void setItem(ActionItem item) {
        this.item = item;
    }

    public Map<String, Variable> getVariableMap() {
        return variableMap;
    }

    public void setVariableMap(Map<String, Variable> variableMap) {
        this.variableMap = variableMap;
    }
}
