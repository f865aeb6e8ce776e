/*
 * Tests a named variable against a decimal condition, either as an inclusive range or as an exact
 * value. The variable is looked up through the inherited helpers, and a missing variable is
 * reported before returning false.
 */
package com.belnenia.streamlink.action.processor.conditon;

import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.condition.DecimalNumericCondition;
import com.belnenia.streamlink.action.processor.IConditionProcessor;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public class DecimalNumericConditionProcessor extends BaseConditionProcessor implements IConditionProcessor {

    @Override
    public boolean evaluateCondition(Condition condition, Map<String, Variable> variableMap) {
        boolean retVal = false;
        DecimalNumericCondition numCondition = (DecimalNumericCondition) condition;
        if (StringUtils.isNotBlank(numCondition.getVariableName())) {
            Variable compareVar = getVariable(numCondition.getVariableName(), variableMap);
            if (null == compareVar) {
                String errorMessage = String.format("(%s) : Error Variable '%s' does not exist", getClass().getName(), condition.getVariableName());
                sendErrorNotification(errorMessage, variableMap);
                return false;
            }
            // Range mode needs useRange and at least one bound; with useRange set but both bounds
            // null, control falls through to the equality check.
            if (numCondition.isUseRange() && (null != numCondition.getMinVal() || null != numCondition.getMaxVal())) {
                boolean minCompare = false;
                boolean maxCompare = false;

                // A null bound is open on that side, so min 1.5 with no max accepts 2.0 (2.0 >=
                // 1.5, max defaults true).
                if (null != numCondition.getMinVal()) {
                    minCompare = compareVar.compareTo(numCondition.getMinVal()) >= 0;
                } else {
                    minCompare = true;
                }

                if (null != numCondition.getMaxVal()) {
                    maxCompare = compareVar.compareTo(numCondition.getMaxVal()) <= 0;
                } else {
                    maxCompare = true;
                }
                retVal = minCompare && maxCompare;

            } else if (null != numCondition.getEqualVal()) {
                // Reached when range mode is off or unbounded; if no equal value is set either,
                // the result stays false.
                retVal = compareVar.compareTo(numCondition.getEqualVal()) == 0;
            }
        }
        return retVal;
    }

}
