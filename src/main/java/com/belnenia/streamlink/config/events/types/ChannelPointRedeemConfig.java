/*
 * Ties a base event configuration to the CHANNEL_POINT_CLAIM event type and adds one extra
 * setting, a reward identifier string.
 */
package com.belnenia.streamlink.config.events.types;

import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;

public class ChannelPointRedeemConfig extends BaseEventConfig {

    /**
     * Null until the setter is called; this class never checks or changes it.
     */
    private String rewardIdent;

    public ChannelPointRedeemConfig() {
        super(EventConfigType.CHANNEL_POINT_CLAIM);
    }

    public String getRewardIdent() {
        return rewardIdent;
    }

    public void setRewardIdent(String rewardIdent) {
        this.rewardIdent = rewardIdent;
    }
}
