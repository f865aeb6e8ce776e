/*
 * Compares a named variable with a string value using the condition's compare method, or tests
 * whether its string form is empty. The lookup and missing-variable notification follow the same
 * path as the other condition processors.
 */
package com.belnenia.streamlink.action.processor.conditon;

import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.condition.ConditionCompareMethod;
import com.belnenia.streamlink.action.condition.StringCompareCondition;
import com.belnenia.streamlink.action.processor.IConditionProcessor;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public class StringVariableConditionProcessor extends BaseConditionProcessor implements IConditionProcessor {

    @Override
    public boolean evaluateCondition(Condition condition, Map<String, Variable> variableMap) {
        boolean retVal = false;

        StringCompareCondition varCond = (StringCompareCondition) condition;
        // A null condition casts to null and is caught here, returning false rather than throwing.
        if (null != varCond && StringUtils.isNotBlank(varCond.getVariableName())) {

            Variable compareVar = getVariable(varCond.getVariableName(), variableMap);
            if (null == compareVar) {
                String errorMessage = String.format("(%s) : Error Variable '%s' does not exist", getClass().getName(), condition.getVariableName());
                sendErrorNotification(errorMessage, variableMap);
                return false;
            }
            // The compare value is used only by the ordering cases; EMPTY and NOT_EMPTY ignore it.
            String val = varCond.getVariableValue();
            ConditionCompareMethod condMethod = varCond.getCondMethod();
            // Switching on a null compare method throws NullPointerException.
            switch (condMethod) {
            case GREATER:
                // Each ordering case reads only the sign of compareTo, so only its sign, not its
                // size, matters.
                retVal = compareVar.compareTo(val) > 0;
                break;
            case GREATER_OR_EQUAL:
                retVal = compareVar.compareTo(val) >= 0;
                break;
            case EQUAL:
                retVal = compareVar.compareTo(val) == 0;
                break;
            case LESS_OR_EQUAL:
                retVal = compareVar.compareTo(val) <= 0;
                break;
            case LESS:
                retVal = compareVar.compareTo(val) < 0;
                break;
            case EMPTY:
                // Tests the variable's own string form, so a variable holding an empty string
                // passes EMPTY.
                retVal = StringUtils.isEmpty(compareVar.toStringVal());
                break;
            case NOT_EMPTY:
                retVal = StringUtils.isNotEmpty(compareVar.toStringVal());
                break;
            // Any method not listed leaves the result false.
            default:
                // Unkown Op
                break;
            }

        }
        return retVal;
    }

}
