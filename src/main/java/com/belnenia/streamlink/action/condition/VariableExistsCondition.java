/*
 * Adds one flag to Condition, checkDoesNotExist, which is false when the no-argument constructor
 * is used.
 */
package com.belnenia.streamlink.action.condition;

public class VariableExistsCondition extends Condition {
	private boolean checkDoesNotExist;

	public VariableExistsCondition() {
	}

	public boolean isCheckDoesNotExist() {
		return checkDoesNotExist;
	}

	public void setCheckDoesNotExist(boolean checkDoesNotExist) {
		this.checkDoesNotExist = checkDoesNotExist;
	}

}
