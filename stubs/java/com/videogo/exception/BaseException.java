package com.videogo.exception;

/**
 * Stand-in for the EZVIZ SDK's BaseException: a failed SDK call, with its ErrorInfo.
 */
public class BaseException extends Exception {
    private final ErrorInfo object;

    public BaseException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        this.object = new ErrorInfo(errorCode, message);
    }

    public ErrorInfo getObject() {
        return object;
    }
}
