package com.belnenia.streamlink.action.condition;

/**
 * Condition that passes when the named variable equals booleanVal.
 */
public class BooleanCompareCondition extends Condition {
	private boolean booleanVal;

	public BooleanCompareCondition() {
	}

	public boolean isBooleanVal() {
		return booleanVal;
	}

	public void setBooleanVal(boolean booleanVal) {
		this.booleanVal = booleanVal;
	}

}
