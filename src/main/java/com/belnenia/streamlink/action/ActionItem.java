package com.belnenia.streamlink.action;

/**
 * Base of every action item: its type (JSON key "itemType") and the target, usually a player name
 * that may hold placeholders.
 */
public class ActionItem {

    private ActionItemType itemType;
    private String target;

    /**
     * The type is fixed when the item is built; only the target can change later.
     */
    public ActionItem(ActionItemType itemType) {
        this.itemType = itemType;
    }

    public ActionItemType getItemType() {
        return itemType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

}
