/*
 * Ties a base event configuration to the CHANNEL_CHAT event type and adds no settings of its own.
 */
package com.belnenia.streamlink.config.events.types;

import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;

public class ChannelChatConfig extends BaseEventConfig {

    public ChannelChatConfig() {
        super(EventConfigType.CHANNEL_CHAT);
    }
}
