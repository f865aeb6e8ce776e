/*
 * Units a sleep duration can be given in, read from config as "ticks", "seconds" or "minutes"
 * through @SerializedName.
 */
package com.belnenia.streamlink.action;

import com.google.gson.annotations.SerializedName;

public enum TimeUnits {
    @SerializedName("ticks")
    SLEEP_TIME_TICKS,
    @SerializedName("seconds")
    SLEEP_TIME_SECONDS,
    @SerializedName("minutes")
    SLEEP_TIME_MINUTES
}
