package net.minecraft.network.chat;

import java.net.URI;

/** Stand-in for Minecraft's ClickEvent: what clicking a text does. */
public interface ClickEvent {
    record OpenUrl(URI uri) implements ClickEvent {
    }

    record CopyToClipboard(String value) implements ClickEvent {
    }
}
