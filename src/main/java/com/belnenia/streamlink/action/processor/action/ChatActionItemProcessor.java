/*
 * Runs a chat action item on the client. It resolves the message's placeholders against the given
 * variables, prints the text in the local player's chat and reports success.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.ChatActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Shows the action's chat message, placeholders resolved, in the local player's chat.
 */
public class ChatActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem actionItem, Map<String, Variable> variables) {
        // The cast requires that only chat items are routed here; any other ActionItem subtype
        // throws ClassCastException.
        ChatActionItem chatItem = (ChatActionItem) actionItem;
        String text = replacePlaceholders(chatItem.getChatMessage(), variables);
        // The false argument puts the text in the chat log, not the action bar.
        Minecraft.getInstance().player.displayClientMessage(Component.literal(text), false);
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        // The map must hold an entry for this class, because the Boolean it returns is unboxed.
        return EventsHelper.CLIENT_SERVER_MAPPING.get(ChatActionItemProcessor.class);
    }

}
