package com.belnenia.streamlink.variable;

import com.google.gson.annotations.SerializedName;

/**
 * Defines scope of a variable.
 */
public enum VariableScope {
    /**
     * Variable is available across an entire stream provider.
     */
    @SerializedName("provider")
    PROVIDER,
    /**
     * Variable is available across a particular action.
     */
    @SerializedName("action")
    ACTION,
    /**
     * Variable is available across an entire event type.
     */
    @SerializedName("event")
    EVENT,
    /**
     * Variable is available across all event types.
     */
    @SerializedName("global")
    GLOBAL,
    /**
     * Variable is dynamically calculated at call time
     */
    @SerializedName("system")
    SYSTEM
}
