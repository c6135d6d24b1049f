/*
 * Passes the end of one picture upload to DataCache's current upload callback, with the result
 * code, the message and the card's uuid.
 */
package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RpBase;
import cn.meldetro.uploadSdk.MkxBackUpload;

/**
 * Turns the end of one picture upload into MkxBackUpload: done on code 0, failed otherwise.
 */
final class DownloadListener implements ResultListener {
    private final DataCache dataCache;
    private final String uuid;

    DownloadListener(DataCache dataCache, String uuid) {
        this.dataCache = dataCache;
        this.uuid = uuid;
    }

    @Override
    public final void onResult(RpBase response, int resultCode, String message) {
        // The callback is read when the result arrives, not when the upload began; when it is
        // null, nobody hears it.
        MkxBackUpload callback = dataCache.uploadCallback;
        if (callback != null) {
            callback.onBack(resultCode, message, uuid, resultCode == 0 ? MkxBackUpload.STATE_DONE : MkxBackUpload.STATE_FAILED);
        }
    }
}
