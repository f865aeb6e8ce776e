package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

import standin.GameOutput;

/** Stand-in for Minecraft's SystemToast: a title and message popup. */
public class SystemToast {

    /** Shows the toast (one with the same id already up is replaced). */
    public static void addOrUpdate(ToastManager manager, SystemToastId id, Component title, Component message) {
        // Here the id is ignored, so nothing is replaced.
        GameOutput.show("toast", title.getString() + " | " + message.getString());
    }

    /** Stand-in for SystemToast.SystemToastId: toasts sharing an id replace each other. */
    public static class SystemToastId {
        public final long displayTime;

        public SystemToastId(long displayTime) {
            this.displayTime = displayTime;
        }
    }
}
