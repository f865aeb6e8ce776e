/*
 * Enumerates the kinds of condition an action can test, each carrying a type string identical to
 * its Gson serialized name, so both JSON binding and a string lookup resolve the same constant.
 */
package com.belnenia.streamlink.action.condition;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Optional;

public enum ConditionType {
	@SerializedName(value = "string-compare")
	STRING_COMPARE("string-compare"),
	@SerializedName(value = "integer-numeric-condition")
	INTEGER_NUMERIC_CONDITION("integer-numeric-condition"),
	@SerializedName(value = "decimal-numeric-condition")
	DECIMAL_NUMERIC_CONDITION("decimal-numeric-condition"),
	@SerializedName(value = "chat-user-name")
	CHAT_USER_NAME("chat-user-name"),
	@SerializedName(value = "user-subscribe")
	USER_SUBSCRIBE("user-subscribe"),
	@SerializedName(value = "boolean-condition")
	BOOLEAN_CONDITION("boolean-condition"),
	@SerializedName(value = "variable-exists")
	VARIABLE_EXISTS("variable-exists"),
	@SerializedName(value = "variable-compare")
	VARIABLE_COMPARE("variable-compare");

	private String type;

	private ConditionType(final String typeName) {
		this.type = typeName;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose type string equals the
	 * argument exactly; an unknown, differently cased or null argument gives null instead of an
	 * exception.
	 */
	public static ConditionType getConditionType(String type) {
		ConditionType retVal = null;
		Optional<ConditionType> condTypeCheck = Arrays.stream(ConditionType.values()).filter(p -> p.getType().equals(type))
				.findFirst();
		if (condTypeCheck.isPresent()) {
			retVal = condTypeCheck.get();
		}
		return retVal;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
