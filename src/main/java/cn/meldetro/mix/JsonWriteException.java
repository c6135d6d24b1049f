package cn.meldetro.mix;

/**
 * Thrown by JsonWriter for a null key or a number JSON cannot hold.
 */
public class JsonWriteException extends Exception {
    public JsonWriteException(String message) {
        super(message);
    }
}
