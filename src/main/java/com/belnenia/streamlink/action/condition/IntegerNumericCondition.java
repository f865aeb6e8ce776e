package com.belnenia.streamlink.action.condition;

/**
 * Condition that matches a variable against the inclusive range minVal..maxVal when useRange is
 * set, otherwise against equalVal.
 */
public class IntegerNumericCondition extends Condition {
	private boolean useRange;
	/**
	 * Boxed, so a bound missing from the file stays null rather than becoming 0.
	 */
	private Integer minVal;
	private Integer maxVal;
	private Integer equalVal;

	public boolean isUseRange() {
		return useRange;
	}

	public Integer getMinVal() {
		return minVal;
	}

	public Integer getMaxVal() {
		return maxVal;
	}

	public Integer getEqualVal() {
		return equalVal;
	}

}
