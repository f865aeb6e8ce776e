/*
 * Holds the state of one event run: its id, the raw data it came from, the event configs it
 * matched, the actions to run, the variables, and two counters for the current action and action
 * item. The counters are AtomicInteger fields, so each read and write of a counter is atomic. The
 * other fields are plain references that their setters replace.
 */
package com.belnenia.streamlink.event.exec;

import com.belnenia.streamlink.action.Action;
import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.variable.Variable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EventPersistenceData {
    private String eventId;
    private List<BaseEventConfig> eligibleEvents;
    private String rawData;
    /**
     * Both counters start at 0 and are final, so the setters change the value inside the same
     * object rather than replacing it, and any code holding this instance sees the new value.
     */
    private final AtomicInteger curActionId = new AtomicInteger(0);
    private final AtomicInteger curActionItemid = new AtomicInteger(0);

    private List<Action> actionList;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach the map
     * without going through the getter.
     */
    Map<String, Variable> variables;

    public int getCurActionId() {
        return curActionId.get();
    }

    public void setCurActionId(int curActionId) {
        this.curActionId.set(curActionId);
    }

    public List<BaseEventConfig> getEligibleEvents() {
        return eligibleEvents;
    }

    public void setEligibleEvents(List<BaseEventConfig> eligibleEvents) {
        this.eligibleEvents = eligibleEvents;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public int getCurActionItemid() {
        return curActionItemid.get();
    }

    public void setCurActionItemid(int curActionItemid) {
        this.curActionItemid.set(curActionItemid);
    }

    public List<Action> getActionList() {
        return actionList;
    }

    public void setActionList(List<Action> actionList) {
        this.actionList = actionList;
    }

    public Map<String, Variable> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, Variable> variables) {
        this.variables = variables;
    }
}
