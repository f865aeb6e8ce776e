/*
 * Data holder for a PLAY_SOUND item, fixed in type by its constructor, with two sound strings and
 * two numeric settings that are set and read through accessors.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

public class PlaySoundActionItem extends ActionItem {

    private String soundName;

    private String soundSource;

    /**
     * These are boxed Float rather than float, so volume and pitch stay null when unset instead of
     * defaulting to 0.
     */
    private Float  volume;

    private Float  pitch;

    public PlaySoundActionItem() {
        super(ActionItemType.PLAY_SOUND);
    }

    public Float getPitch() {
        return pitch;
    }

    public void setPitch(Float pitch) {
        this.pitch = pitch;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getSoundSource() {
        return soundSource;
    }

    public void setSoundSource(String soundSource) {
        this.soundSource = soundSource;
    }

    public Float getVolume() {
        return volume;
    }

    public void setVolume(Float volume) {
        this.volume = volume;
    }

}
