package cn.meldetro.ctrl.module;

/**
 * "init": the app key, its signature over ptime, the caller's user id and the time (seconds).
 */
public class RqInit {
    public String pkey;
    public String psign;
    public String puid;
    public long ptime;
}
