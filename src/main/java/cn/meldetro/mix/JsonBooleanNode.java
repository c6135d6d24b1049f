/*
 * Reads a JSON true or false at the cursor into value and advances past it.
 */
package cn.meldetro.mix;

public final class JsonBooleanNode extends JsonNode {
    public final void consume(JsonCursor cur) throws ParseException2, JsonParseException2 {
        char ch = cur.peek(0);
        if (ch == 't') {
            int len = cur.remaining();
            // Too little input gives ParseException2 with the cursor unmoved, e.g. "tru", so more
            // text can be fed; enough input that does not match, e.g. "trux", gives
            // JsonParseException2.
            if (len < 4) {
                throw new ParseException2(getClass().getName() + "字符串太短！");
            }
            if (cur.startsWith("true")) {
                value = "true";
                cur.advance(4);
                return;
            }
        } else if (ch == 'f') {
            int len2 = cur.remaining();
            if (len2 < 5) {
                throw new ParseException2(getClass().getName() + "字符串太短！");
            }
            if (cur.startsWith("false")) {
                value = "false";
                cur.advance(5);
                return;
            }
        }
        throw new JsonParseException2(getClass().getName() + "匹配失败！");
    }

    /**
     * Takes no child nodes.
     */
    public final void setNext(JsonNode item) {
    }

    public JsonBooleanNode() {
        super(3);
    }
}
