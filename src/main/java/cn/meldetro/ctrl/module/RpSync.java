package cn.meldetro.ctrl.module;

/**
 * Reply to "getdata": the cards asked for, and the server time to ask from next.
 */
public class RpSync extends RpBase {
    public Data data;

    public static class Data {
        public long ptime;
        public Card[] cards;
    }

    /**
     * One uploaded card picture: its uuid, the time it was taken (seconds) and its size in bytes.
     */
    public static class Card {
        public String carduuid;
        public long time;
        public long size;
    }
}
