/*
 * Provides a condition processor that builds on the shared base processor and the processor
 * interface, answering whether a given condition holds against a map of variables.
 */
package com.belnenia.streamlink.action.processor.conditon;

import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.processor.IConditionProcessor;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public class NumericRangeConditionProcessor extends BaseConditionProcessor implements IConditionProcessor {
    @Override
    public boolean evaluateCondition(Condition condition, Map<String, Variable> variables) {
        return false;
    }
}
