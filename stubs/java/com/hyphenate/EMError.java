package com.hyphenate;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's error codes: the codes this stand-in reports.
 */
public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
}
