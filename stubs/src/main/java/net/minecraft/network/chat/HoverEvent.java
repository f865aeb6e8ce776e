package net.minecraft.network.chat;

/** Stand-in for Minecraft's HoverEvent: what hovering over a text shows. */
public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
