package cn.meldetro.mix;

/**
 * Thrown by the JSON parser when the input runs out before a value is complete.
 */
public class ParseException2 extends Exception {
    public ParseException2(String message) {
        super(message);
    }
}
