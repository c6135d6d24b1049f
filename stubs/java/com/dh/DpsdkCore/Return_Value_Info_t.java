package com.dh.DpsdkCore;

/**
 * Stand-in for the Dahua DPSDK's return value holder: receives the handle DPSDK_Create makes.
 */
public class Return_Value_Info_t {
    public int nReturnValue;
}
