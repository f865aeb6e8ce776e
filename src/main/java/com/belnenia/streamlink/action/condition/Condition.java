package com.belnenia.streamlink.action.condition;

/**
 * Base of every condition: its type (JSON key "type") and the name of the variable it checks.
 */
public class Condition {
	/**
	 * The type decides which subclass's fields apply to this condition.
	 */
	private ConditionType type;
	private String variableName;

	public ConditionType getType() {
		return type;
	}

	public String getVariableName() {
		return variableName;
	}

}
