package com.pili.pldroid.player;

/**
 * Stand-in for the Qiniu PLDroidPlayer's info listener: told of player events (what, extra).
 */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
