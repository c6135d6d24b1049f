/*
 * Object node for the same push-style parser: consume skips '{', then setNext must receive a
 * string key, a type-9 separator, a value, and a type-10 separator before the next key. Three
 * fields track the position in that cycle; each completed pair goes into members, and its key is
 * written to the value's name.
 */
package cn.meldetro.mix;

import java.util.HashMap;
import java.util.Map;

//对象
public final class JsonObject extends JsonNode {
    public Map members;
    /**
     * Holds the key read but not yet paired; keyExpectingNext stays true from the start or a
     * separator until a value is stored, and keyValueSplitExpectingNext turns true once the
     * separator after the key arrives.
     */
    private String memberExpectingNext;
    private boolean keyExpectingNext;
    private boolean keyValueSplitExpectingNext;

    public JsonObject() {
        super(5);
        this.memberExpectingNext = null;
        this.keyExpectingNext = true;
        this.keyValueSplitExpectingNext = false;
        this.members = new HashMap();
    }

    @Override
    public void consume(JsonCursor cursor) throws JsonParseException2 {
        char c = cursor.peek(0);
        if (c != '{')
            throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
        else
            cursor.advance(1);
    }

    @Override
    public void setNext(JsonNode value) throws JsonParseException2 {
        String currentKey;
        boolean validSelf;
        switch (value.type)
        {
            // 字符串：作为键或作为值
            case 1:
                // A string is a key only at the start of a pair; otherwise it is handled as a
                // value, so in {"a":"b"} the first string is the key and the second the value.
                if (this.memberExpectingNext == null && this.keyExpectingNext && !this.keyValueSplitExpectingNext) {
                    validSelf = false;
                    this.memberExpectingNext = ((JsonString)value).getValue();
                } else
                    validSelf = true;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                validSelf = true;
                break;
            // 键值分隔
            case 9:
                if (this.memberExpectingNext != null && this.keyExpectingNext && !this.keyValueSplitExpectingNext) {
                    validSelf = false;
                    this.keyValueSplitExpectingNext = true;
                } else
                    throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
                break;
            // 成员分隔
            case 10:
                // A separator needs at least one stored member and a closed pair, so "{," and a
                // separator straight after a key both fail.
                if (this.members.size() > 0 && this.memberExpectingNext == null && !this.keyExpectingNext && !this.keyValueSplitExpectingNext) {
                    validSelf = false;
                    this.keyExpectingNext = true;
                } else
                    throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
                break;
            default:
                validSelf = false;
                break;
        }
        if (!validSelf)
            return;

        currentKey = this.memberExpectingNext;
        // A value is stored only when both the key and its separator are pending; a repeated key
        // overwrites the earlier member in the HashMap.
        if ((currentKey != null) && (this.keyExpectingNext) && (this.keyValueSplitExpectingNext) ) {
            value.name = currentKey;
            members.put(currentKey, value);
            this.memberExpectingNext = null;
            this.keyExpectingNext = false;
            this.keyValueSplitExpectingNext = false;
        } else
            throw new JsonParseException2(this.getClass().getName() + "匹配失败！");
    }
}
