/*
 * String node: consume treats the cursor's first character as the opening quote, then copies
 * characters into a builder until an unescaped quote, decoding backslash escapes on the way. On
 * success the decoded text becomes value and the cursor moves past the closing quote; running out
 * of text first raises ParseException2.
 */
package cn.meldetro.mix;

//json字符串
public final class JsonString extends JsonNode {
    public JsonString() {
        super(1);
    }

    /**
     * 消耗一个字符串
     */
    @Override
    public void consume(JsonCursor cursor) throws ParseException2, JsonParseException2 {
        StringBuilder sb = new StringBuilder();
        int remaining = cursor.remaining();
        int scanOffset = 1;
        boolean complete = false;

        // ns is the offset just past the current character; plain characters move to it, while
        // escapes set scanOffset themselves and continue.
        for (; scanOffset < remaining; ) {
            int ns = scanOffset + 1;
            char c = cursor.peek(scanOffset);
            if (c == '"') {
                complete = true;
                break;
            }
            if (c == '\\') {
                // A backslash with nothing after it skips to the end of the loop, so the string is
                // reported as too short.
                if (ns < remaining) {
                    scanOffset = ns + 1;
                    c = cursor.peek(ns);
                    switch (c) {
                        // Unknown escapes such as \q become '?' instead of failing.
                        default:
                            sb.append('?');
                            break;
                        case 'u':

                            if (scanOffset + 4 <= remaining) {
                                int count = 2;
                                char[] hex = new char[6];
                                hex[0] = '0';
                                hex[1] = 'x';
                                while (count < 6) {
                                    hex[count] = cursor.peek(scanOffset);
                                    count++;
                                    scanOffset++;
                                }
                                int i = 0;
                                try {
                                    i = (int)Integer.decode(new String(hex)).intValue();
                                    sb.append((char)i);
                                } catch (NumberFormatException e) {
                                    throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
                                }
                            }
                            break;
                        case 'r':
                            sb.append('\r');
                            break;
                        case 'n':
                            sb.append('\n');
                            break;
                        case 'f':
                            sb.append('\f');
                            break;
                        case 't':
                            sb.append('\t');
                            break;
                        case 'b':
                            sb.append('\b');
                            break;
                        case '\\':
                            sb.append('\\');
                            break;
                        case '/':
                            sb.append('/');
                            break;
                        case '"':
                            sb.append('"');
                            break;
                    }
                    continue;
                }
            } else
                sb.append(c);
            scanOffset = ns;
        }
        if (complete) {
            this.value = sb.toString();
            // 连同结尾的引号一起消耗
            cursor.advance(scanOffset + 1);
            return;
        } else
            throw new ParseException2(this.getClass().getName() + "字符串太短！");
    }

    @Override
    public void setNext(JsonNode value) {}
}
