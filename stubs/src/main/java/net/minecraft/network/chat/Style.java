package net.minecraft.network.chat;

/** Stand-in for Minecraft's Style: colour, underline and click/hover events of a text; immutable. */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null);

    /**
     * Only four of the game's style fields; there is no bold, italic, font or insertion.
     */
    private final Integer color;
    private final Boolean underlined;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(Integer color, Boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.underlined = underlined;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style withColor(int rgb) {
        return new Style(rgb, underlined, clickEvent, hoverEvent);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    /**
     * The only getter here; the game's Style also exposes colour, underline and hover event.
     */
    public ClickEvent getClickEvent() {
        return clickEvent;
    }
}
