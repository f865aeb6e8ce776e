package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component: a piece of chat text with a style and appended siblings. */
public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** The whole text, siblings included. */
    String getString();

    Style getStyle();

    /**
     * Stand-in addition, for the screen line: the whole text where each part with a click event is
     * followed by its target, as {@code [open: url]} or {@code [copy: text]}.
     */
    String standinDisplay();
}
