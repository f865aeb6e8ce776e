package com.belnenia.streamlink.action.condition;

/**
 * Condition that carries one boolean value; its processor is not shown, so how it is compared is
 * not stated here.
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
