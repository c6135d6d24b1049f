/*
 * Adapts a download result to the picture callback: true passes the target file, false passes
 * null, and nothing happens when there is no callback.
 */
package cn.meldetro.mix;

import cn.meldetro.uploadSdk.MkxBackPicture;

import java.io.File;

final class DownloadCallback implements Callback {
    private final MkxBackPicture callback;    // 下载完的回调函数，下载后再执行
    private final File file;

    DownloadCallback(ApiClient client, MkxBackPicture callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public final void onResult(Object result) {
        Boolean stat = (Boolean) result;
        if (callback != null) {
            if (stat) {
                callback.onBack(file);
            } else {
                callback.onBack(null);
            }
        }
    }
}
