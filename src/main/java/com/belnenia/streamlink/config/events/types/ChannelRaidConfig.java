/*
 * Ties a base event configuration to the CHANNEL_RAID event type and adds no settings of its own.
 */
package com.belnenia.streamlink.config.events.types;

import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;

public class ChannelRaidConfig extends BaseEventConfig {

    public ChannelRaidConfig() {
        super(EventConfigType.CHANNEL_RAID);
    }
}
