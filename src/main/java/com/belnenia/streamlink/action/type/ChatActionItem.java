/*
 * Data holder for a CHAT_ACTION item: the constructor fixes the type, and the message string stays
 * null until setChatMessage is called.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

public class ChatActionItem extends ActionItem {

    private String chatMessage;

    public ChatActionItem() {
        super(ActionItemType.CHAT_ACTION);
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

}
