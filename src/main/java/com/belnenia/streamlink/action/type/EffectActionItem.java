/*
 * Carries one effect, by id, with its amplifier and duration in seconds. The constructor fixes the
 * item type to EFFECT_ACTION. A mob's effect list reuses this same class for its entries.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

/**
 * Action item of type EFFECT_ACTION: an effect by id, its level and its duration in seconds.
 */
public class EffectActionItem extends ActionItem {

    private String effectName;
    /**
     * Primitive ints, so an amplifier or duration that is never set reads as 0.
     */
    private int amplifier;
    private int duration;

    public EffectActionItem() {
        super(ActionItemType.EFFECT_ACTION);
    }

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public void setAmplifier(int amplifier) {
        this.amplifier = amplifier;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
