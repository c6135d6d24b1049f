package cn.meldetro.ctrl.module;

/**
 * Every reply of the upload server: result.code 0 is success, any other code comes with
 * result.message. Fields are plain public ones, as DataCache.deserialize fills them.
 */
public class RpBase {
    public Result result;

    public static class Result {
        public int code;
        public String message;
    }
}
