package com.belnenia.streamlink.action.items;

/**
 * A mob attribute to set: the attribute's id and its value, a number or a variable reference.
 */
public class Attribute {
	private String attributeKey;
	/**
	 * Text, because it may name a variable instead of holding a number.
	 */
	private String attributeValue;

	public String getAttributeKey() {
		return attributeKey;
	}

	public void setAttributeKey(String attributeKey) {
		this.attributeKey = attributeKey;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

}
