/*
 * Ties a base event configuration to the CHANNEL_HYPE_END event type and adds no settings of its
 * own.
 */
package com.belnenia.streamlink.config.events.types;

import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;

public class ChannelHypeTrainEndConfig extends BaseEventConfig {

    public ChannelHypeTrainEndConfig() {
        super(EventConfigType.CHANNEL_HYPE_END);
    }
}
