package com.videogo.exception;

/**
 * Stand-in for the EZVIZ SDK's ErrorInfo: the code and description of a failed call.
 */
public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
