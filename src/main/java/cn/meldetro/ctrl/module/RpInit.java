package cn.meldetro.ctrl.module;

/**
 * Reply to "init": the uid and token that later requests carry in RqSys.
 */
public class RpInit extends RpBase {
    public Data data;

    public static class Data {
        public String uid;
        public String token;
    }
}
