/*
 * Ties a base event configuration to the CHANNEL_SUBSCRIPTION_GIFT event type and adds no settings
 * of its own.
 */
package com.belnenia.streamlink.config.events.types;

import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;

public class ChannelGiftSubConfig extends BaseEventConfig {

    public ChannelGiftSubConfig() {
        super(EventConfigType.CHANNEL_SUBSCRIPTION_GIFT);
    }
}
