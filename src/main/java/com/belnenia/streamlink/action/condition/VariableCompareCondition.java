/*
 * Carries a comparison mode and a string operand on top of the inherited Condition fields; it has
 * no logic and only stores what its setters receive.
 */
package com.belnenia.streamlink.action.condition;

public class VariableCompareCondition extends Condition {
	private ConditionCompareMethod compareMethod;

	private String operand;

	public VariableCompareCondition() {
	}

	public ConditionCompareMethod getCompareMethod() {
		return compareMethod;
	}

	public void setCompareMethod(ConditionCompareMethod compareMethod) {
		this.compareMethod = compareMethod;
	}

	public String getOperand() {
		return operand;
	}

	public void setOperand(String operand) {
		this.operand = operand;
	}
}
