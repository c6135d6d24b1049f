/*
 * Parse node of type 8 that requires code 125, a closing brace, at the cursor and advances exactly
 * one character past it.
 */
package cn.meldetro.mix;

public final class ObjectEndNode extends JsonNode {
    public ObjectEndNode() {
        super(8);
    }

    @Override
    public final void consume(JsonCursor cursor) throws JsonParseException2 {
        if(cursor.peek(0) != 125) {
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
