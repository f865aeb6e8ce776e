package com.belnenia.streamlink.action.processor.conditon;

import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.condition.VariableExistsCondition;
import com.belnenia.streamlink.action.processor.IConditionProcessor;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

/**
 * Tests only whether the map holds the name (#s stripped) as a key; a key mapped to null still
 * counts as existing.
 */
public class VariableExistsconditionProcessor extends BaseConditionProcessor implements IConditionProcessor {

    @Override
    public boolean evaluateCondition(Condition condition, Map<String, Variable> variableMap) {
        VariableExistsCondition varCond = (VariableExistsCondition) condition;
        boolean retVal = false;
        if (varCond.isCheckDoesNotExist()) {
            retVal = !variableMap.containsKey(getVariableName(varCond.getVariableName()));
        } else {
            retVal = variableMap.containsKey(getVariableName(varCond.getVariableName()));
        }
        return retVal;
    }

}
