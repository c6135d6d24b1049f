package com.dh.DpsdkCore;

/**
 * Stand-in for the Dahua DPSDK's status callback: told when a handle's log-in state changes.
 */
public interface fDPSDKStatusCallback {
    void invoke(int nUserID, int nStatus);
}
