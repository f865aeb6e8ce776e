/*
 * Data holder for a GIVE_ACTION item, fixed in type by its constructor, that carries a list of
 * Equipment.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;
import com.belnenia.streamlink.action.items.Equipment;

import java.util.List;

public class GiveActionItem extends ActionItem {

    private List<Equipment> itemToGive;

    public GiveActionItem() {
        super(ActionItemType.GIVE_ACTION);
    }

    public List<Equipment> getItemToGive() {
        return itemToGive;
    }

    /**
     * This keeps the caller's list reference, so later edits to that list show through
     * getItemToGive.
     */
    public void setItemToGive(List<Equipment> itemToGive) {
        this.itemToGive = itemToGive;
    }
}
