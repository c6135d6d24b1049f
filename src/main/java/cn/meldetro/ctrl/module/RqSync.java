package cn.meldetro.ctrl.module;

/**
 * "getdata": the cards changed after ptime (seconds), or the cards with the given uuids.
 */
public class RqSync {
    public long ptime;
    public String[] carduuid;
}
