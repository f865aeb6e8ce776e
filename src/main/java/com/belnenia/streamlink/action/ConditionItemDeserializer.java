/*
 * Gson deserializer that reads a condition object's "type" string, resolves it through
 * ConditionType.getConditionType, and has Gson parse the same object as the matching Condition
 * subclass. Unlike ActionItemDeserializer, it does not fall back to a placeholder for an
 * unrecognised type; it rejects it with an exception.
 */
package com.belnenia.streamlink.action;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.belnenia.streamlink.action.condition.BooleanCompareCondition;
import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.condition.ConditionType;
import com.belnenia.streamlink.action.condition.DecimalNumericCondition;
import com.belnenia.streamlink.action.condition.IntegerNumericCondition;
import com.belnenia.streamlink.action.condition.StringCompareCondition;
import com.belnenia.streamlink.action.condition.UserNameCondition;
import com.belnenia.streamlink.action.condition.UserSubscribeCondition;
import com.belnenia.streamlink.action.condition.VariableCompareCondition;
import com.belnenia.streamlink.action.condition.VariableExistsCondition;

import java.lang.reflect.Type;

public class ConditionItemDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObj = json.getAsJsonObject();

        // A missing "type" key becomes null here instead of failing on get, so it is still passed
        // to the lookup.
        String condTypeStr = jsonObj.has("type") ? jsonObj.get("type").getAsString() : null;

        ConditionType condType = ConditionType.getConditionType(condTypeStr);
        if (null == condType) {
            // Thrown like an unknown event type: StreamerConfigManager catches it, and the whole
            // file then fails to load.
            throw new IllegalArgumentException(
                    String.format("The Following condition type \"%s\" is invalid", condTypeStr)
            );
        }

        Class<? extends Condition> condClass = null;

        // Each ConditionType constant that should be usable needs a case here that maps it to its
        // class.
        switch (condType) {
            case STRING_COMPARE:
                condClass = StringCompareCondition.class;
                break;
            case INTEGER_NUMERIC_CONDITION:
                condClass = IntegerNumericCondition.class;
                break;
            case DECIMAL_NUMERIC_CONDITION:
                condClass = DecimalNumericCondition.class;
                break;
            case CHAT_USER_NAME:
                condClass = UserNameCondition.class;
                break;
            case USER_SUBSCRIBE:
                condClass = UserSubscribeCondition.class;
                break;
            case BOOLEAN_CONDITION:
                condClass = BooleanCompareCondition.class;
                break;
            case VARIABLE_EXISTS:
                condClass = VariableExistsCondition.class;
                break;
            case VARIABLE_COMPARE:
                condClass = VariableCompareCondition.class;
                break;
            default:
                break;
        }

        // The whole object, "type" included, is parsed as the chosen subclass, so that class's
        // fields are filled from the matching JSON keys.
        return context.deserialize(jsonObj, condClass);
    }

}
