/*
 * Gson deserializer that picks the concrete ActionItem class from a JSON object's "itemType"
 * string, then lets Gson parse the same object as that class. The string is resolved through
 * ActionItemType.getActionItem. A string that resolves to no type, or to a type without its own
 * class here, becomes a DummyActionItem rather than an error.
 */
package com.belnenia.streamlink.action;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.belnenia.streamlink.action.type.BossBarActionItem;
import com.belnenia.streamlink.action.type.ChatActionItem;
import com.belnenia.streamlink.action.type.CommandActionItem;
import com.belnenia.streamlink.action.type.DummyActionItem;
import com.belnenia.streamlink.action.type.EffectActionItem;
import com.belnenia.streamlink.action.type.GiveActionItem;
import com.belnenia.streamlink.action.type.MonsterActionItem;
import com.belnenia.streamlink.action.type.MovePlayerActionItem;
import com.belnenia.streamlink.action.type.PlaySoundActionItem;
import com.belnenia.streamlink.action.type.SleepActionItem;
import com.belnenia.streamlink.action.type.ToastActionItem;
import com.belnenia.streamlink.action.type.VariableMathActionItem;
import com.belnenia.streamlink.action.type.VariablePersistenceActionItem;
import com.belnenia.streamlink.action.type.VariableStorageActionItem;
import com.belnenia.streamlink.action.type.VariableValueActionItem;

import java.lang.reflect.Type;

public class ActionItemDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObj = json.getAsJsonObject();
        // "itemType" has to be present as a primitive. It is compared against the ActionItemType
        // strings exactly and case-sensitively.
        String itemTypeStr = jsonObj.get("itemType").getAsString();
        Class<? extends ActionItem> retVal = null;

        // Get the action item type from the item type string
        ActionItemType itemType = ActionItemType.getActionItem(itemTypeStr);

        // Now set the class based on the item type; unknown types become dummy items
        if (null != itemType) {
            switch (itemType) {
                case COMMAND_ACTION:
                    retVal = CommandActionItem.class;
                    break;
                case TOAST_ACTION:
                    retVal = ToastActionItem.class;
                    break;
                case MONSTER_ACTION:
                    retVal = MonsterActionItem.class;
                    break;
                case EFFECT_ACTION:
                    retVal = EffectActionItem.class;
                    break;
                case GIVE_ACTION:
                    retVal = GiveActionItem.class;
                    break;
                case CHAT_ACTION:
                    retVal = ChatActionItem.class;
                    break;
                case MOVE_PLAYER:
                    retVal = MovePlayerActionItem.class;
                    break;
                case PLAY_SOUND:
                    retVal = PlaySoundActionItem.class;
                    break;
                case VARIABLE_STORAGE:
                    retVal = VariableStorageActionItem.class;
                    break;
                case SLEEP_ACTION:
                    retVal = SleepActionItem.class;
                    break;
                case VARIABLE_MATH:
                    retVal = VariableMathActionItem.class;
                    break;
                case VARIABLE_PERSISTENCE:
                    retVal = VariablePersistenceActionItem.class;
                    break;
                case VARIABLE_VALUE:
                    retVal = VariableValueActionItem.class;
                    break;
                case BOSS_BAR:
                    retVal = BossBarActionItem.class;
                    break;
                // DUMMY has no case of its own, so "dummy" lands here. Any ActionItemType constant
                // added without a case here also becomes a dummy item without any error.
                default:
                    retVal = DummyActionItem.class;
                    break;
            }
        }else {
            retVal = DummyActionItem.class;
        }

        // The whole object, itemType included, is parsed as the chosen class, so that class's
        // fields are filled from the JSON keys with matching names.
        return context.deserialize(jsonObj, retVal);
    }

}
