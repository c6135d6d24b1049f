/*
 * Null node: consume needs at least four characters left, matches the text "null", stores it as
 * value and advances past it; it takes no children.
 */
package cn.meldetro.mix;

//空
public final class JsonNull extends JsonNode {
    public JsonNull() {
        super(4);
    }

    @Override
    public void consume(JsonCursor cursor) throws ParseException2, JsonParseException2 {
        if (cursor.remaining() < 4) throw new ParseException2(this.getClass().getName() + "字符串太短！");

        if (cursor.startsWith("null")) {
            this.value = "null";
            cursor.advance(4);
        } else
            throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
    }

    @Override
    public void setNext(JsonNode value) {}
}
