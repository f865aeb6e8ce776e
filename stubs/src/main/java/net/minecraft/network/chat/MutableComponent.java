package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/** Stand-in for Minecraft's MutableComponent: a literal text whose style and siblings can be changed. */
public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return setStyle(change.apply(style));
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public String standinDisplay() {
        StringBuilder out = new StringBuilder(text);
        if (style.getClickEvent() instanceof ClickEvent.OpenUrl(java.net.URI uri)) out.append(" [open: ").append(uri).append(']');
        if (style.getClickEvent() instanceof ClickEvent.CopyToClipboard(String value)) out.append(" [copy: ").append(value).append(']');
        siblings.forEach(s -> out.append(s.standinDisplay()));
        return out.toString();
    }

    @Override
    public String toString() {
        // Gives the plain text, while the game's toString shows the component's contents and
        // style.
        return getString();
    }
}
