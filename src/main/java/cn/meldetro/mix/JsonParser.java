/*
 * Incremental JSON reader: feed appends text, and parse consumes tokens until a closing brace or
 * bracket completes a container, which it returns. The stack of open containers and the cursor
 * persist between calls, so parsing resumes after more text is fed. Each parsed node is handed to
 * the innermost open container through setNext, and an optional path list is refilled with one
 * token per open container plus one for the result.
 */
package cn.meldetro.mix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonParser {
    private JsonCursor cursor = null;
    private List stack = new ArrayList();

    public JsonParser() {
        cursor = new JsonCursor("");
    }

    public final JsonNode parse(List path) throws ParseException2, JsonParseException2 {
        JsonNode item = null;
        // The innermost container still open from earlier calls receives the new nodes.
        if (stack.size() > 0) {
            item = (JsonNode) stack.get(stack.size() - 1);
        }

        JsonNode child = null;
        while (child == null) {
            // 检查剩余输入
            JsonCursor cur = cursor;
            int length = cur.remaining();
            // Running out of input raises ParseException2; nodes already consumed stay attached
            // and the stack keeps its containers, so feeding more text and calling again
            // continues.
            if (length <= 0) {
                throw new ParseException2("findKind 字符串太短！");
            }

            int idx = 0;
            char ch = cur.peek(idx);
            int kind = 0;
            // Any character not listed maps to the number node.
            switch (ch) {
                case '{': {
                    kind = 5;
                    break;
                }
                case '}': {
                    kind = 7;
                    break;
                }
                case ':': {
                    kind = 9;
                    break;
                }
                case '[': {
                    kind = 6;
                    break;
                }
                case ']': {
                    kind = 8;
                    break;
                }
                case ',': {
                    kind = 10;
                    break;
                }
                case '"': {
                    kind = 1;
                    break;
                }
                case 't': {
                    kind = 3;
                    break;
                }
                case 'f': {
                    kind = 3;
                    break;
                }
                case 'n': {
                    kind = 4;
                    break;
                }
                default: {
                    kind = 2;
                    break;
                }
            }

            switch (kind) {
                case 1: {
                    child = new JsonString();
                    break;
                }
                case 2: {
                    child = new JsonNumber();
                    break;
                }
                case 3: {
                    child = new JsonBooleanNode();
                    break;
                }
                case 4: {
                    child = new JsonNull();
                    break;
                }
                case 5: {
                    child = new JsonObject();
                    break;
                }
                case 6: {
                    child = new JsonArray();
                    break;
                }
                case 7: {
                    child = new ObjectEndNode();
                    break;
                }
                case 8: {
                    child = new ArrayEndNode();
                    break;
                }
                case 9: {
                    child = new JsonColonNode();
                    break;
                }
                case 10: {
                    child = new JsonCommaNode();
                    break;
                }
            }

            // 消耗输入节点
            child.consume(cursor);
            // Closing nodes are also passed to the container they close, before it is popped.
            if (item != null) {
                item.setNext(child);
            }

            // For {"a":[1]}, the first call pushes the object, then the array, and returns the
            // array at ']' with the object still on top; the next call returns the object at '}'.
            if ((kind == 5) || (kind == 6)) {
                // 是开始嵌套节点 数组节点或者对象节点
                stack.add(child);
                item = child;
                child = null;
            } else if ((kind == 7) || (kind == 8)) {
                // 是结束嵌套节点 返回该嵌套节点
                stack.remove(item);
                // A closer with nothing open leaves item and child null, so it is skipped and
                // reading goes on.
                if (stack.size() > 0) {
                    child = item;
                    item = (JsonNode) stack.get(stack.size() - 1);
                } else {
                    child = item;
                    item = null;
                }
            }

            // 只有结束嵌套节点时才返回，其余节点继续消耗
            if ((kind != 7) && (kind != 8)) {
                child = null;
            }

        }// end while

        // In the example, the first call leaves a path of two tokens and the second call one
        // token.
        if (path != null) {
            //构造路径
            path.clear();
            Iterator iter = stack.iterator();
            while (iter.hasNext()) {
                JsonNode node = (JsonNode) iter.next();
                JsonToken token = new JsonToken();
                String name = node.name;
                int index = node.index;
                path.add(token);
            }
            JsonToken token = new JsonToken();
            String name = child.name;
            int index = child.index;
            path.add(token);
        }
        return child;
    }

    public final void feed(String jsonStr) {
        JsonCursor cur = cursor;
        // Consumed text is dropped before appending, so pos restarts at 0 on what remains.
        cur.text = cur.text.substring(cur.pos) + jsonStr;
        cur.pos = 0;
    }
}
