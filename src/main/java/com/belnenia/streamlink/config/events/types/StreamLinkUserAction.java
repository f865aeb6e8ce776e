/*
 * Ties a base event configuration to the STREAM_LINK_USER_LOGIN event type and adds no settings of
 * its own.
 */
package com.belnenia.streamlink.config.events.types;

import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;

public class StreamLinkUserAction extends BaseEventConfig {

    public StreamLinkUserAction() {
        super(EventConfigType.STREAM_LINK_USER_LOGIN);
    }
}
