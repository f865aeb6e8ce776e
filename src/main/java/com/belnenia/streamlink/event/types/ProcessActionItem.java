/*
 * A NeoForge bus event that addresses one action item by event id, action id and item id. Its
 * status tells handlers whether to start that item or to take its result.
 */
package com.belnenia.streamlink.event.types;

import net.neoforged.bus.api.Event;

/**
 * Starts one action item (INITIAL) or reports its result (SUCCESS or FAILURE).
 */
public class ProcessActionItem extends Event {
    private String eventId;
    private int actionId;
    private int actionItemId;
    /**
     * Null until set, so the poster has to set a status before the event means anything.
     */
    private NotificationStatus status;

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

    public NotificationStatus getStatus() {
        return status;
    }

    public void setStatus(NotificationStatus status) {
        this.status = status;
    }
}
