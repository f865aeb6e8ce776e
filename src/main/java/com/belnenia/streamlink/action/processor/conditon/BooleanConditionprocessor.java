/*
 * Decides whether a named variable matches the condition's boolean value. Lookup and error
 * reporting come from the inherited getVariable and sendErrorNotification helpers.
 */
package com.belnenia.streamlink.action.processor.conditon;

import com.belnenia.streamlink.action.condition.BooleanCompareCondition;
import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.processor.IConditionProcessor;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public class BooleanConditionprocessor extends BaseConditionProcessor implements IConditionProcessor {

    @Override
    public boolean evaluateCondition(Condition condition, Map<String, Variable> variableMap) {
        boolean retVal = false;
        BooleanCompareCondition varCond = (BooleanCompareCondition) condition;
        // A blank variable name skips the lookup and leaves the result false, with no notification
        // sent.
        if (StringUtils.isNotBlank(varCond.getVariableName())) {
            Variable compareVar = getVariable(varCond.getVariableName(), variableMap);
            if (null == compareVar) {
                String errorMessage = String.format("Error Variable '%s' does not exist", condition.getVariableName());
                sendErrorNotification(errorMessage, variableMap);
                return false;
            }

            Boolean compareVal = varCond.isBooleanVal();
            // Only a compareTo result of exactly 0 counts as a match; any other result yields
            // false.
            retVal = compareVar.compareTo(compareVal) == 0;
        }
        return retVal;
    }

}
