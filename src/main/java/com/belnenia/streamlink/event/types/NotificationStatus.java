/*
 * Status values for an action item; the client response handler sets only SUCCESS or FAILURE.
 */
package com.belnenia.streamlink.event.types;

public enum NotificationStatus {
    SUCCESS,
    FAILURE,
    INITIAL
}
