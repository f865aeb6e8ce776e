/*
 * Holds a toast's title and message for a toast action. The constructor fixes the item type to
 * TOAST_ACTION, and both texts stay null until their setters are called.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

/**
 * Action item of type TOAST_ACTION carrying a toast's title and message.
 */
public class ToastActionItem extends ActionItem {

    private String title;
    private String message;

    /**
     * Only the item type is set here; the target is inherited and unset.
     */
    public ToastActionItem() {
        super(ActionItemType.TOAST_ACTION);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
