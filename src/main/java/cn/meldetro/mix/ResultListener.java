package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RpBase;

/**
 * Hears how one HttpTask ended: the parsed reply (or null), the result code (0 ok, 1 server code
 * not 0, 2 unparsable, 3 not 200, 4 timeout, 5 no connection, 6 not queued, 9 other) and the
 * error text.
 */
public interface ResultListener {
    void onResult(RpBase response, int resultCode, String message);
}
