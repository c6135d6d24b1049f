package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * Stand-in for the WellSign e-signature SDK's ReturnResult: the code (0 = OK) and message of a
 * call.
 */
public class ReturnResult {
    private final int returnCode;
    private final String returnMessage;

    public ReturnResult(int returnCode, String returnMessage) {
        this.returnCode = returnCode;
        this.returnMessage = returnMessage;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }
}
