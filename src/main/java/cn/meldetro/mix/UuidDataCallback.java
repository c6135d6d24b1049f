/*
 * Turns a ResultListener reply into a call to the MkxBackCards callback. It passes on the cards
 * and ptime of a code-0 RpSync reply that carries data, and otherwise an empty array and 0. The
 * code and message are passed unchanged in every case.
 */
package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RpBase;
import cn.meldetro.ctrl.module.RpSync;
import cn.meldetro.uploadSdk.MkxBackCards;
import cn.meldetro.uploadSdk.MkxServer;

/**
 * Turns the "getdata" reply of getDataWithUUID into MkxBackCards: the cards the server knows of
 * those asked for.
 */
public final class UuidDataCallback implements ResultListener {
    private final MkxServer server;
    private final MkxBackCards callback;

    public UuidDataCallback(MkxServer server, MkxBackCards callback) {
        this.server = server;
        this.callback = callback;
    }

    @Override
    public final void onResult(RpBase response, int resultCode, String message) {
        // These defaults keep the callback's arguments non-null. A successful reply whose data
        // lacks cards still gives an empty array, but its ptime is passed on.
        RpSync.Card[] cards = new RpSync.Card[0];
        long time = 0;
        if (resultCode == 0 && response instanceof RpSync && ((RpSync) response).data != null) {
            RpSync.Data data = ((RpSync) response).data;
            if (data.cards != null) {
                cards = data.cards;
            }
            time = data.ptime;
        }
        callback.onBack(resultCode, message, cards, time);
    }
}
