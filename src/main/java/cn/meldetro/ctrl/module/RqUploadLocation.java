package cn.meldetro.ctrl.module;

/**
 * "shooting": one card taken on the camera screen and when (seconds).
 */
public class RqUploadLocation {
    public String carduuid;
    public long time;
}
