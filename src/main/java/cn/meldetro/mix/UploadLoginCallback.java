/*
 * Handles a login reply for the upload SDK: it keeps the server and the app key and secret used
 * for the request, and writes them into the app settings found through MkxServer.appOf along with
 * the returned credentials.
 */
package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RpBase;
import cn.meldetro.ctrl.module.RpInit;
import cn.meldetro.uploadSdk.MkxBackAuth;
import cn.meldetro.uploadSdk.MkxServer;

public final class UploadLoginCallback implements ResultListener {
    private final String appKey;
    private final String appSecret;
    private final MkxBackAuth authCallback;
    private MkxServer server;

    public UploadLoginCallback(MkxServer server, String appKey, String appSecret, MkxBackAuth callback) {
        this.server = server;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.authCallback = callback;
    }

    @Override
    public final void onResult(RpBase sender, int result, String message) {
        // The sender is cast to RpInit without a check, so another sender type throws
        // ClassCastException.
        RpInit _sender = (RpInit) sender;
        // Only result 0 stores uid, token, key and secret and saves them through saveObject.
        // authCallback hears the result either way.
        if (result == 0) {
            MkxServer.appOf(this.server).settings.uid = _sender.data.uid;
            MkxServer.appOf(this.server).settings.token = _sender.data.token;
            MkxServer.appOf(this.server).settings.appKey = this.appKey;
            MkxServer.appOf(this.server).settings.appSecret = this.appSecret;
            MkxServer.appOf(this.server).saveObject(MkxServer.appOf(this.server).settings);
        }
        if (this.authCallback != null)
            this.authCallback.onBack(result, message);
    }
}
