/*
 * Resolves a user name by expanding a placeholder and asks TwitchProvider whether that user is
 * subscribed. With no variable name set, it falls back to the event's user-name placeholder.
 */
package com.belnenia.streamlink.action.processor.conditon;

import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.condition.UserSubscribeCondition;
import com.belnenia.streamlink.action.processor.IConditionProcessor;
import com.belnenia.streamlink.provider.twitch.TwitchProvider;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public class UserSubscribeConditionProcesor extends BaseConditionProcessor implements IConditionProcessor {

    private static final String DEFAULT_USER_NAME_VAR = "#event.user-name#";

    @Override
    public boolean evaluateCondition(Condition condition, Map<String, Variable> variableMap) {
        UserSubscribeCondition subCond = (UserSubscribeCondition) condition;
        String userVar = subCond.getVariableName();
        // A blank variable name falls back to the event user-name placeholder.
        if (StringUtils.isBlank(subCond.getVariableName())) {
            userVar = DEFAULT_USER_NAME_VAR;
        }
        String userVarVal = replacePlaceholders(userVar, variableMap);
        // The result comes entirely from this call; nothing here checks the expanded value first.
        return TwitchProvider.isUserSubscribed(userVarVal);
    }

}
