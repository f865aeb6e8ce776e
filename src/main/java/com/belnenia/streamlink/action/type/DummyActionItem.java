package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

/**
 * Placeholder ActionItem that carries only its type.
 */
public class DummyActionItem extends ActionItem {
    /**
     * Takes any type, so one class can stand for every type that needs no extra fields.
     */
    public DummyActionItem(ActionItemType itemType) {
        super(itemType);
    }
}
