/*
 * Builds StreamLink's own event messages as JSON text, put together by hand.
 */
package com.belnenia.streamlink.provider.streamlink;

import com.belnenia.streamlink.config.events.EventConfigType;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

public class StreamLinkEventMessage {
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Produces an object holding the player name, the current local time as yyyy-MM-dd HH:mm:ss,
     * and a nested event with the login config key and a fresh random UUID, so each call gives a
     * new event id. For example, user abc gives {"Stream-link-event-player": "abc",
     * "stream-link-event-event-date": "<now>","event": {"stream-link-event": "<login
     * key>","event-id": "<uuid>"}}.
     */
    public static String createLoginMessage(String userName) {
        StringBuffer builder = new StringBuffer();
        builder.append("{");
        builder.append(String.format("\"Stream-link-event-player\": \"%s\",", userName));
        LocalDateTime eventDate = LocalDateTime.now();
        String eventDateStr = eventDate.format(formatter);
        builder.append(String.format("\"stream-link-event-event-date\": \"%s\",", eventDateStr));
        builder.append("\"event\": {");
        builder.append(String.format("\"stream-link-event\": \"%s\",", EventConfigType.STREAM_LINK_USER_LOGIN.getConfigKey()));
        String eventId = UUID.randomUUID().toString();
        builder.append(String.format("\"event-id\": \"%s\"", eventId));
        builder.append("}");
        builder.append("}");

        return builder.toString();
    }

    public static String createLogoutMessage(String userName) {
        StringBuffer builder = new StringBuffer();

        return builder.toString();
    }
}
