package com.belnenia.streamlink.entity;

/**
 * An effect as configured: its level (from 1), its duration in seconds and its id.
 */
public class EntityEffect {
    /**
     * Level counts from 1 and duration is in seconds, so both need converting for an in-game
     * effect.
     */
    private final int amplifier;
    private final int duration;
    private final String effectName;

    public EntityEffect(int amplifier, int duration, String effectName) {
        this.amplifier = amplifier;
        this.duration = duration;
        this.effectName = effectName;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public int getDuration() {
        return duration;
    }

    public String getEffectName() {
        return effectName;
    }
}
