package cn.meldetro.ctrl.module;

/**
 * "upload": the app key, its signature over ptime, the time and the files that follow the body.
 */
public class RqUploadPic {
    public String pkey;
    public String psign;
    public long ptime;
    public SubFiles[] files;

    public static class SubFiles {
        public String uuid;
        public long size;
    }
}
