package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * Stand-in for the WellSign e-signature SDK's callback: told when signing ends and when the page
 * changes.
 */
public interface SignCallBack {
    void signOut(int resultCode, String resultMessage);

    void notifyChangePage(int pageIndex, String resultMessage);
}
