/*
 * Ties a base event configuration to the CHANNEL_BITS event type and adds no settings of its own.
 */
package com.belnenia.streamlink.config.events.types;

import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;

public class ChannelBitsConfig extends BaseEventConfig {

    public ChannelBitsConfig() {
        super(EventConfigType.CHANNEL_BITS);
    }
}
