/*
 * Builds a flat JSON object from key-value pairs and renders it as text. put stores entries in a
 * HashMap, so output order follows the map rather than the order of insertion; toString writes
 * each key through quote and each value through valueToJson, which writes numbers, booleans,
 * nested writers and JsonArray2 values directly and quotes anything else.
 */
package cn.meldetro.mix;

import java.util.HashMap;
import java.util.Iterator;

public final class JsonWriter {
    private HashMap<String, Object> entries = new HashMap<String, Object>();

    /**
     * A null value removes the key instead of storing it, and non-finite Double or Float values
     * throw before storage; returns this for chaining.
     */
    public final JsonWriter put(String key, Object value) throws JsonWriteException {
        if (key == null) {
            throw new JsonWriteException("Null key.");
        }
        if (value != null) {
            checkFiniteNumber(value);
            this.entries.put(key, value);
        } else {
            this.entries.remove(key);
        }
        return this;
    }

    private static String quote(String string) {

        if (string == null || string.length() == 0) {
            return "\"\"";
        }

        char         b;
        char         c = 0;
        int          i;
        int          len = string.length();
        StringBuilder sb = new StringBuilder(len + 4);
        String       t;

        sb.append('"');
        for (i = 0; i < len; i += 1) {
            // b keeps the previous character so the '</' case can be detected.
            b = c;
            c = string.charAt(i);
            switch (c) {
                case '\\':
                case '"':
                    sb.append('\\');
                    sb.append(c);
                    break;
                case '/':
                    if (b == '<') {
                        sb.append('\\');
                    }
                    sb.append(c);
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < ' ' || c > '~'
                            ) {
                        t = "000" + Integer.toHexString(c);
                        sb.append("\\u" + t.substring(t.length() - 4));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
        return sb.toString();
    }

    private static void checkFiniteNumber(Object value) throws JsonWriteException {
        if (value != null) {
            if (value instanceof Double) {
                Double d = (Double) value;
                if (d.isInfinite() || d.isNaN()) {
                    throw new JsonWriteException(
                            "JSON does not allow non-finite numbers");
                }
            } else if (value instanceof Float) {
                Float f = (Float) value;
                if (f.isInfinite() || f.isNaN()) {
                    throw new JsonWriteException(
                            "JSON does not allow non-finite numbers.");
                }
            }
        }
    }

    @Override
    public final String toString() {


        try {
            final Iterator keys = this.entries.keySet().iterator();
            final StringBuilder sb = new StringBuilder("{");

            while (keys.hasNext()) {
                // A length above 1 means a member was already written after '{', so a comma is
                // needed.
                if (sb.length() > 1) {
                    sb.append(',');
                }
                Object o = keys.next();
                sb.append(quote(o.toString()));
                sb.append(':');
                sb.append(valueToJson(this.entries.get(o)));
            }
            sb.append('}');
            return sb.toString();
        } catch (Exception exception) {
            return null;
        }
    }

    static String valueToJson(Object value) throws JsonWriteException {
        // The equals(null) check lets objects that report themselves equal to null render as null
        // too.
        if (value == null || value.equals(null)) {
            return "null";
        }

        if (value instanceof Number) {
            if (value == null) {
                throw new JsonWriteException("Null pointer");
            }
            checkFiniteNumber((Number) value);
            String string = value.toString();
            // Plain decimals lose trailing zeros and then a bare dot, so "3.0" becomes "3" and
            // "1.50" becomes "1.5"; text with an exponent is left as is.
            if (string.indexOf('.') > 0 && string.indexOf('e') < 0
                    && string.indexOf('E') < 0) {
                while (string.endsWith("0")) {
                    string = string.substring(0, string.length() - 1);
                }
                if (string.endsWith(".")) {
                    string = string.substring(0, string.length() - 1);
                }
            }
            return string;
        }

        if (value instanceof Boolean){
            return value.toString();
        }

        if (value instanceof JsonWriter ||
                value instanceof JsonArray2) {
            return value.toString();
        }

        return quote(value.toString());
    }


}
