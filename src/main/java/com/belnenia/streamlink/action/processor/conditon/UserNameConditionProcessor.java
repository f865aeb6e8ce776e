/*
 * Checks whether the user name held in a variable equals the condition's user name, ignoring case.
 * The variable name is resolved by placeholder expansion rather than a map lookup, so no error
 * notification is sent.
 */
package com.belnenia.streamlink.action.processor.conditon;

import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.condition.UserNameCondition;
import com.belnenia.streamlink.action.processor.IConditionProcessor;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public class UserNameConditionProcessor extends BaseConditionProcessor implements IConditionProcessor {

    /**
     * Placeholder used when the condition names no variable.
     */
    private static final String USER_NAME_VAR_NAME = "#event.user-name#";

    @Override
    public boolean evaluateCondition(Condition condition, Map<String, Variable> variableMap) {
        UserNameCondition nameCondition = (UserNameCondition) condition;
        String varName = nameCondition.getVariableName();
        if (StringUtils.isBlank(nameCondition.getVariableName())) {
            varName = USER_NAME_VAR_NAME;
        }
        // The name to compare comes from placeholder expansion of the variable name.
        String varNameVal = replacePlaceholders(varName, variableMap);

        boolean retVal = false;
        String userNameValue = nameCondition.getUserName();
        // A blank condition user name never matches, whatever the variable holds.
        if (StringUtils.isNotBlank(userNameValue)) {
            // Case is ignored, so a condition of "ABC" matches an expanded value of "abc".
            retVal = userNameValue.equalsIgnoreCase(varNameVal);
        }

        return retVal;
    }

}
