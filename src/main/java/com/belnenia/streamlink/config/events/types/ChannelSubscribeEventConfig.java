/*
 * Ties a base event configuration to the CHANNEL_SUBSCRIBE event type and adds no settings of its
 * own.
 */
package com.belnenia.streamlink.config.events.types;

import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;

public class ChannelSubscribeEventConfig extends BaseEventConfig {

    public ChannelSubscribeEventConfig() {
        super(EventConfigType.CHANNEL_SUBSCRIBE);
    }
}
