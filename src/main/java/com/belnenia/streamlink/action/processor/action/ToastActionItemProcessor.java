/*
 * Shows a client-side system toast whose title and message come from the action item, with
 * variable placeholders filled in, and then reports success.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.ToastActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

public class ToastActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {
    
    /**
     * Every toast from this processor shares one id, so addOrUpdate updates a toast that is still
     * showing rather than stacking a second one. The constructor argument is how long the toast
     * stays on screen, in milliseconds.
     */
    private static final SystemToast.SystemToastId TOAST_ID = new SystemToast.SystemToastId(5_000L);

    @Override
    public boolean processActionItem(ActionItem actionItem, Map<String, Variable> variables) {
        ToastActionItem toastItem = (ToastActionItem) actionItem;
        Minecraft mc = Minecraft.getInstance();
        // Placeholders are resolved against the current variables first. The text is then wrapped
        // with Component.literal, so it is shown as written and not looked up as a translation
        // key.
        SystemToast.addOrUpdate(mc.getToastManager(), TOAST_ID, Component.literal(replacePlaceholders(toastItem.getTitle(), variables)),
                Component.literal(replacePlaceholders(toastItem.getMessage(), variables)));
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(ToastActionItemProcessor.class);
    }

}
