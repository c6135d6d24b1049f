/*
 * Consumes exactly one ',' at the cursor, throws JsonParseException2 on any other character and
 * takes no child nodes.
 */
package cn.meldetro.mix;

public final class JsonCommaNode extends JsonNode {
    public final void consume(JsonCursor cur) throws JsonParseException2 {
        if (cur.peek(0) != ',') {
            throw new JsonParseException2(getClass().getName() + "匹配失败！");
        }
        cur.advance(1);
    }

    public final void setNext(JsonNode item) {
    }

    public JsonCommaNode() {
        super(10);
    }
}
