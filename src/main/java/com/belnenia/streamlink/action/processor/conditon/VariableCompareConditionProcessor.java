/*
 * Compares a left-hand variable with a right-hand operand that is either another variable or a
 * literal. It then maps the single compareTo result onto the condition's compare method.
 */
package com.belnenia.streamlink.action.processor.conditon;

import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.condition.VariableCompareCondition;
import com.belnenia.streamlink.action.processor.IConditionProcessor;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.Map;

public class VariableCompareConditionProcessor extends BaseConditionProcessor implements IConditionProcessor {

    @Override
    public boolean evaluateCondition(Condition condition, Map<String, Variable> variableMap) {
        boolean retVal = false;

        VariableCompareCondition varCompareCond = (VariableCompareCondition) condition;
        // A missing left side is reported and yields false before the operand is examined.
        Variable lhs = getVariable(varCompareCond.getVariableName(), variableMap);
        if (null == lhs) {
            sendErrorNotification("Cannot Find Left Hand Side Variable", variableMap);
            return false;
        }

        Variable rhs = null;
        // An operand recognized as a variable reference must resolve, or the condition fails with
        // its own notification.
        if (isVariable(varCompareCond.getOperand())) {
            rhs = getVariable(varCompareCond.getOperand(), variableMap);
            if (null == rhs) {
                sendErrorNotification("Cannot Find Right Hand Side Variable", variableMap);
                return false;
            }
        } else {
            // A literal operand is wrapped in a temporary ACTION-scope variable built with the
            // left side's data type before comparing.
            rhs = new Variable(VariableScope.ACTION, "OUT", varCompareCond.getOperand(), lhs.getDataType());
        }
        // Computed once; each case below reads only its sign, e.g. -3 satisfies LESS and
        // LESS_OR_EQUAL.
        int compareResult = lhs.compareTo(rhs);

        switch (varCompareCond.getCompareMethod()) {
        case GREATER:
            retVal = compareResult > 0;
            break;
        case GREATER_OR_EQUAL:
            retVal = compareResult >= 0;
            break;
        case EQUAL:
            retVal = compareResult == 0;
            break;
        case LESS_OR_EQUAL:
            retVal = compareResult <= 0;
            break;
        case LESS:
            retVal = compareResult < 0;
            break;

        // Any other compare method leaves the result false.
        default:
            break;
        }

        return retVal;
    }

}
