package cn.meldetro.mix;

/**
 * Thrown by the JSON parser when the input does not match the expected token.
 */
public class JsonParseException2 extends Exception {
    public JsonParseException2(String message) {
        super(message);
    }
}
