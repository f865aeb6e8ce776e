/*
 * Lists the comparison modes a condition can use; Gson reads each from its serialized name, and
 * the five ordering modes also accept a two-letter alias such as "gt".
 */
package com.belnenia.streamlink.action.condition;

import com.google.gson.annotations.SerializedName;

public enum ConditionCompareMethod {
	@SerializedName(value = "greater", alternate = { "gt" })
	GREATER,
	@SerializedName(value = "greater-equal", alternate = { "ge" })
	GREATER_OR_EQUAL,
	@SerializedName(value = "equal", alternate = { "eq" })
	EQUAL,
	@SerializedName(value = "less-equal", alternate = { "le" })
	LESS_OR_EQUAL,
	@SerializedName(value = "less", alternate = { "lt" })
	LESS,
	@SerializedName(value = "empty")
	EMPTY,
	@SerializedName(value = "not-empty")
	NOT_EMPTY,
	@SerializedName(value = "min-value")
	MIN,
	@SerializedName(value = "max-value")
	MAX
}
