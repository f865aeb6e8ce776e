/*
 * Data holder for a string comparison: the value to compare against and the ConditionCompareMethod
 * to apply, alongside whatever the Condition base class carries.
 */
package com.belnenia.streamlink.action.condition;

public class StringCompareCondition extends Condition {
	private String variableValue;
	private ConditionCompareMethod condMethod;

	public StringCompareCondition() {
	}

	public String getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}

	public ConditionCompareMethod getCondMethod() {
		return condMethod;
	}

	public void setCondMethod(ConditionCompareMethod condMethod) {
		this.condMethod = condMethod;
	}

}
