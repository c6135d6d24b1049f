/*
 * Number node: scans the longest run of number characters at the cursor, checks it with an ordered
 * state machine and stores the raw text as value without converting it.
 */
package cn.meldetro.mix;

//数字
public final class JsonNumber extends JsonNode {

    public JsonNumber() {
        super(2);
    }

    @Override
    public void consume(JsonCursor cursor) throws ParseException2, JsonParseException2 {
        int remaining = cursor.remaining();
        int currentState = 0;
        int scanOffset = 0;

        char c = 0;

        // hits counts entries into each state, in order: 0 sign, 1 integer digit, 2 dot, 3
        // fraction digit, 4 exponent mark, 5 exponent sign, 6 exponent digit, 7 suffix.
        int[] hits = new int[8];

        while (true) {
            // 扫描到末尾或状态出错时，不视为完整的数字
            if (scanOffset >= remaining || currentState < 0) {
                scanOffset = 0;
                break;
            }
            c = cursor.peek(scanOffset);

            if (c >= '0' && c <= '9')
                currentState = advanceNumberState(hits, currentState, 1, 3, 6);
            else if (c == '-' || c == '+')
                currentState = advanceNumberState(hits, currentState, 0, 5);
            else if (c == '.')
                currentState = advanceNumberState(hits, currentState, 2);
            else if (c == 'e' || c == 'E')
                currentState = advanceNumberState(hits, currentState, 4);
            else if (c == 'f' || c == 'd' || c == 'F' || c == 'D')
                currentState = advanceNumberState(hits, currentState, 7);
            else if ((c == 'l' || c == 'L')) {
                // An 'l' or 'L' suffix is allowed only directly after integer digits; after a dot
                // or exponent it gives -3.
                if (currentState > 1)
                    currentState = -3;
                else
                    currentState = advanceNumberState(hits, currentState, 7);
            } else {
                if (scanOffset == 0) currentState = -1;
                break;
            }
            scanOffset++;
        }

        if (scanOffset > 0)
        {
            // "12.5e+3" passes with hits[1]=2, hits[4]=1, hits[5]=1, hits[6]=1; "." fails with -4,
            // "1e" with -5, "1-2" with -6.
            if (hits[1] + hits[3] == 0) {
                currentState = -4;
            } else if (hits[4] > 0 && hits[6] == 0) {
                currentState = -5;
            } else if (hits[4] == 0 && (hits[5] > 0 || hits[6] > 0)) {
                currentState = -6;
            } else {
                this.value = cursor.text.substring(cursor.pos + 0, cursor.pos + scanOffset);
                cursor.advance(scanOffset);
                return;
            }
        } else if (currentState >= 0) {
            // This is reached when the text ends mid-number.
            throw new ParseException2(this.getClass().getName() + "字符串太短！");
        }

        if (currentState < 0) throw new JsonParseException2(this.getClass().getName() + "匹配失败！" + currentState);
    }

    @Override
    public void setNext(JsonNode value) {}

    /**
     * Moves to the first target at or above the current state, so states never go backwards; only
     * digit lists (starting with 1) may repeat a state, so "--1" gives -2, and no reachable target
     * gives -1.
     */
    private static int advanceNumberState(int[] hits, int state, int... acceptableState) {

        for (int target : acceptableState) {
            if (state <= target) {

                //移动到下一个新状态
                hits[target]++;
                if (acceptableState[0] != 1 && hits[target] > 1) return -2;
                return target;
            }
        }
        return -1;
    }


}
