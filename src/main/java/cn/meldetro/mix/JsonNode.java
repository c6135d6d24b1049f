/*
 * Base of parsed JSON nodes: consume reads the node's own text from the cursor, and setNext
 * receives each node parsed inside it.
 */
package cn.meldetro.mix;

public abstract class JsonNode {
    // 节点类型
    public int type = 0;

    String name = null;

    int index = 0;

    protected String value;

    public final String getValue() {
        return this.value;
    }

    public JsonNode(int kind) {
        this.type = kind;
    }

    public abstract void consume(JsonCursor cur) throws ParseException2, JsonParseException2;

    public abstract void setNext(JsonNode item) throws JsonParseException2;

}
