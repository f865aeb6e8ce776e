/*
 * Names six equipment slots, each bound by Gson to a lowercase hyphenated string such as
 * "main-hand".
 */
package com.belnenia.streamlink.action.items;

import com.google.gson.annotations.SerializedName;

public enum EquipmentSlot {
	@SerializedName(value = "head")
	HEAD,
	@SerializedName(value = "body")
	BODY,
	@SerializedName(value = "legs")
	LEGS,
	@SerializedName(value = "feet")
	FEET,
	@SerializedName(value = "main-hand")
	MAIN_HAND,
	@SerializedName(value = "off-hand")
	OFF_HAND
}
