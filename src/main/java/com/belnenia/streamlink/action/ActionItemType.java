/*
 * Names every kind of action item together with the string used for it in config JSON. Each
 * constant carries that string twice. @SerializedName lets Gson read and write the enum by it, and
 * the constructor value lets getActionItem find a constant from a raw string, as
 * ActionItemDeserializer does.
 */
package com.belnenia.streamlink.action;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Optional;

public enum ActionItemType {

    @SerializedName("command-action")
    COMMAND_ACTION("command-action"),
    @SerializedName("toast-action")
    TOAST_ACTION("toast-action"),
    @SerializedName("monster-action")
    MONSTER_ACTION("monster-action"),
    @SerializedName("effect-action")
    EFFECT_ACTION("effect-action"),
    @SerializedName("give-action")
    GIVE_ACTION("give-action"),
    @SerializedName("chat-action")
    CHAT_ACTION("chat-action"),
    @SerializedName("move-player")
    MOVE_PLAYER("move-player"),
    @SerializedName("play-sound")
    PLAY_SOUND("play-sound"),
    @SerializedName("variable-storage")
    VARIABLE_STORAGE("variable-storage"),
    @SerializedName("sleep")
    SLEEP_ACTION("sleep"),
    @SerializedName("variable-math")
    VARIABLE_MATH("variable-math"),
    @SerializedName("dummy")
    DUMMY("dummy"),
    @SerializedName("variable-persistence")
    VARIABLE_PERSISTENCE("variable-persistence"),
    @SerializedName("variable-value")
    VARIABLE_VALUE("variable-value"),
    @SerializedName("boss-bar")
    BOSS_BAR("boss-bar")
    ;

    private final String itemType;

    private ActionItemType(final String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * Scans values() in declaration order and returns the first exact match, or null when nothing
     * matches. A null key also yields null, because equals(null) is false.
     */
    public static ActionItemType getActionItem(String key) {
        ActionItemType retVal = null;

        Optional<ActionItemType> findKey = Arrays.stream(ActionItemType.values()).filter(p -> p.getItemType().equals(key)).findFirst();
        if (findKey.isPresent()) {
            retVal = findKey.get();
        }

        return retVal;
    }
}
