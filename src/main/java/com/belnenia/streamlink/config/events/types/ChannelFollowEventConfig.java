/*
 * Ties a base event configuration to the CHANNEL_FOLLOW event type and adds no settings of its
 * own.
 */
package com.belnenia.streamlink.config.events.types;

import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;

public class ChannelFollowEventConfig extends BaseEventConfig {

    public ChannelFollowEventConfig() {
        super(EventConfigType.CHANNEL_FOLLOW);
    }
}
