/*
 * Shared string constants: two dotted variable names, a JSON file name and a default user
 * variable.
 */
package com.belnenia.streamlink.util;

public interface StreamLinkConstants {
    String HYPE_TRAIN_VAR_NAME = "stream.hype-train-active";
    String BROADCASTER_VARIABLE_NAME = "event.broadcast-user-name";

    String VARIABLE_NAME_FILE = "stream-link-variables.json";

    String DEFAULT_USER_VARIABLE = "MINECRAFT.ME";
}
