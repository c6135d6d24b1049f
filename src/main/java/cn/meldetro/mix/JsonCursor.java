/*
 * Read position over a text buffer; peek is relative to pos and throws
 * StringIndexOutOfBoundsException past the end, so check remaining first.
 */
package cn.meldetro.mix;

public final class JsonCursor {
    String text;
    int pos;

    public final boolean startsWith(String prefix) {
        return text.startsWith(prefix, pos);
    }

    public final char peek(int off) {
        return text.charAt(off + pos);
    }

    public final void advance(int delta) {
        pos += delta;
    }

    public final int remaining() {
        return text.length() - pos;
    }

    public JsonCursor(String text) {
        this.text = text;
        pos = 0;
    }
}
