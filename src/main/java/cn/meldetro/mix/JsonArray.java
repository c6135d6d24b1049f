/*
 * Array node for a push-style parser: consume skips the opening '[', then each parsed child is fed
 * through setNext. One flag alternates between expecting a value and expecting a type-10
 * separator, so values and separators must alternate, and each accepted value gets its list
 * position stored in index.
 */
package cn.meldetro.mix;

import java.util.ArrayList;
import java.util.List;

//json数组
public final class JsonArray extends JsonNode {
    public List items;
    private boolean valueExpectingNext;

    public JsonArray() {
        super(6);
        this.items = new ArrayList();
        this.valueExpectingNext = true;
    }

    @Override
    public void consume(JsonCursor cursor) throws JsonParseException2 {
        char c = cursor.peek(0);
        if (c != '[')
            throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
        else
            cursor.advance(1);
    }

    /**
     * Types 1 to 6 count as values; type 9, which JsonObject uses as the key-value separator, is
     * rejected here; all other types are ignored.
     */
    @Override
    public void setNext(JsonNode value) throws JsonParseException2 {
        boolean validSelf;
        switch (value.type) {
            // 值节点，加入数组
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                validSelf = true;
                break;
            case 9:
                throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
            // 元素分隔
            case 10:
                // A separator is accepted only after at least one value and when no value is
                // pending, so "[,1]" and "[1,,2]" both fail.
                if (this.items.size() > 0 && !this.valueExpectingNext) {
                    validSelf = false;
                    this.valueExpectingNext = true;
                } else
                    throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
                break;
            default:
                validSelf = false;
                break;
        }
        if (!validSelf)
            return;

        if (this.valueExpectingNext) {
            value.index = this.items.size();
            this.items.add(value);
            this.valueExpectingNext = false;
        } else
            throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
    }
}
