package cn.meldetro.mix;

import java.util.ArrayList;
import java.util.List;

/**
 * The writer side of a JSON array, as DataCache.serialize builds it. It is not JsonArray, which is
 * a parse node. Items are written as JsonWriter writes values, so nested writers and arrays go in
 * as raw JSON.
 */
public final class JsonArray2 {
    public List items = new ArrayList();

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        try {
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(JsonWriter.valueToJson(items.get(i)));
            }
        } catch (JsonWriteException e) {
            return null;
        }
        sb.append(']');
        return sb.toString();
    }
}
