package cn.meldetro.uploadSdk;

import cn.meldetro.ctrl.module.RpSync;

/**
 * Hears MkxServer.getDataWithUUID/getDataWithTime: the result code and text, the cards (empty on
 * failure) and the server time to ask from next (0 on failure).
 */
public interface MkxBackCards {
    void onBack(int code, String message, RpSync.Card[] cards, long time);
}
