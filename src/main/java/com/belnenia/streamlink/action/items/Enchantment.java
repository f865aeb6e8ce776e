/*
 * Plain holder for an enchantment name and an integer level; the level is 0 and the name null
 * until set.
 */
package com.belnenia.streamlink.action.items;

public class Enchantment {
	private String enchantName;
	private int enchantLevel;

	public Enchantment() {
	}

	public int getEnchantLevel() {
		return enchantLevel;
	}

	public void setEnchantLevel(int enchantLevel) {
		this.enchantLevel = enchantLevel;
	}

	public String getEnchantName() {
		return enchantName;
	}

	public void setEnchantName(String enchantName) {
		this.enchantName = enchantName;
	}

}
