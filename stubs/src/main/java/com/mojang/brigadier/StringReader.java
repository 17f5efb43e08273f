// Stand-in for Brigadier's StringReader (library not served here): a cursor over command input with typed token readers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * Brigadier's StringReader also has members this stub lacks, such as a copy constructor, expect,
 * readStringUntil, getRead and getRemainingLength, and its errors come from built-in exception
 * types rather than the plain text here.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) skip();
    }

    private static boolean isUnquotedChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
            || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private static boolean isQuote(char c) {
        return c == '"' || c == '\'';
    }

    private CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(this);
    }

    private String readNumber(String kind) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && ((peek() >= '0' && peek() <= '9') || peek() == '.' || peek() == '-')) skip();
        if (cursor == start) throw error("Expected " + kind);
        return string.substring(start, cursor);
    }

    private CommandSyntaxException invalid(String kind, String text, int start) {
        cursor = start;
        return error("Invalid " + kind + " '" + text + "'");
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber("integer");
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw invalid("integer", s, start); }
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber("long");
        try { return Long.parseLong(s); } catch (NumberFormatException e) { throw invalid("long", s, start); }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber("double");
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw invalid("double", s, start); }
    }

    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber("float");
        try { return Float.parseFloat(s); } catch (NumberFormatException e) { throw invalid("float", s, start); }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String s = readString();
        if (s.isEmpty()) throw error("Expected bool");
        if (s.equals("true")) return true;
        if (s.equals("false")) return false;
        cursor = start;
        throw error("Invalid bool, expected true or false but found '" + s + "'");
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isUnquotedChar(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        if (!isQuote(peek())) throw error("Expected quote to start a string");
        return readUntil(read());
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead()) return "";
        if (isQuote(peek())) return readUntil(read());
        return readUnquotedString();
    }

    private String readUntil(char quote) throws CommandSyntaxException {
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == quote) return out.toString();
            if (c == '\\') {
                if (!canRead()) break;
                char escaped = read();
                if (escaped != quote && escaped != '\\') {
                    cursor--;
                    throw error("Invalid escape sequence '\\" + escaped + "' in quoted string");
                }
                out.append(escaped);
            } else {
                out.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }
}
