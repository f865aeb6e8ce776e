package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's StringReader: a cursor over the command input. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public String getRemaining() {
        String rest = string.substring(cursor);
        // Brigadier's getRemaining leaves the cursor in place; this one moves it to the end.
        cursor = string.length();
        return rest;
    }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    /** Reads a word, or a "quoted string" in which \" and \\ are escapes. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') return readUnquotedString();
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '\\') {
                if (!canRead() || (peek() != '"' && peek() != '\\'))
                    throw new CommandSyntaxException("Invalid escape sequence in quoted string at position " + cursor);
                out.append(read());
            } else if (c == '"') {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        throw new CommandSyntaxException("Unclosed quoted string at position " + cursor);
    }
}
