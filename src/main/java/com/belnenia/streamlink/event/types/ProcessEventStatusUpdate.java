package com.belnenia.streamlink.event.types;

import net.neoforged.bus.api.Event;

/**
 * Starts an event's actions (INITIAL) or reports that its current action finished.
 */
public class ProcessEventStatusUpdate extends Event {
    private String eventId;
    /**
     * INITIAL starts the event's actions; any other status reports that the current action
     * finished.
     */
    private NotificationStatus status;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public NotificationStatus getStatus() {
        return status;
    }

    public void setStatus(NotificationStatus status) {
        this.status = status;
    }
}
