package com.belnenia.streamlink.action.condition;

/**
 * Condition that matches a variable against the inclusive range minVal..maxVal when useRange is
 * set, otherwise against equalVal.
 */
public class DecimalNumericCondition extends Condition {
	/**
	 * When false, minVal and maxVal are ignored and equalVal is used; any of them may be null.
	 */
	private boolean useRange;
	private Double minVal;
	private Double maxVal;
	private Double equalVal;

	public boolean isUseRange() {
		return useRange;
	}

	public Double getMinVal() {
		return minVal;
	}

	public Double getMaxVal() {
		return maxVal;
	}

	public Double getEqualVal() {
		return equalVal;
	}

}
