package net.minecraft.client.gui.components.toasts;

/** Stand-in for Minecraft's ToastManager: where toasts are shown. */
public class ToastManager {
}
