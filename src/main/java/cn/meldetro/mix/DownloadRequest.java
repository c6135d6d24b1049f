package cn.meldetro.mix;

import java.io.File;

/**
 * One queued download: the address (name), the body to post, the file to write and who hears the
 * Boolean result. finished is set once it has run.
 */
public final class DownloadRequest {
    public String name;
    public Callback callback;
    public File file;
    public byte[] data;
    public volatile boolean finished;

    DownloadRequest(byte dummy) {
    }
}
