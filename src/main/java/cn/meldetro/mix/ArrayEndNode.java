/*
 * Parse node of type 8 that requires code 93, a closing bracket, at the cursor and advances
 * exactly one character past it.
 */
package cn.meldetro.mix;

public final class ArrayEndNode extends JsonNode {
    public ArrayEndNode() {
        super(8);
    }

    @Override
    public final void consume(JsonCursor cursor) throws JsonParseException2 {
        if(cursor.peek(0) != 93) {
            throw new JsonParseException2(this.getClass().getName() + "");
        } else {
            cursor.advance(1);
        }
    }

    /**
     * Discards the given node instead of recording a successor.
     */
    @Override
    public final void setNext(JsonNode node) {
    }
}
