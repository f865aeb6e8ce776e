/*
 * Holds one piece of mob gear: an item id, the slot it fills and its enchantments, each set and
 * read through plain accessors with no checks.
 */
package com.belnenia.streamlink.action.items;

import java.util.List;

/**
 * An item by id, the slot it goes in and its enchantments.
 */
public class Equipment {
	private String itemName;
	private EquipmentSlot slot;
	/**
	 * Stored by reference and null until set, so changes made through the returned list show here.
	 */
	private List<Enchantment> enchantments;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public EquipmentSlot getSlot() {
		return slot;
	}

	public void setSlot(EquipmentSlot slot) {
		this.slot = slot;
	}

	public List<Enchantment> getEnchantments() {
		return enchantments;
	}

	public void setEnchantments(List<Enchantment> enchantments) {
		this.enchantments = enchantments;
	}

}
