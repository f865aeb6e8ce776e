/*
 * Single-method contract that tests one condition against the variable map and returns whether it
 * holds.
 */
package com.belnenia.streamlink.action.processor;

import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public interface IConditionProcessor {
	public boolean evaluateCondition(Condition cond, Map<String, Variable> variableMap);
}
