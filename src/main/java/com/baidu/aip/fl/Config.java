/*
 * Holds shared static settings: API credentials, a group ID and license names.
 */
package com.baidu.aip.fl;

/**
 * Fields are public and non-final, so any code may reassign them at runtime.
 */
public class Config {
    // 设置AK/SK、groupID
    public static String apiKey = "YOUR_API_KEY";
    public static String secretKey = "YOUR_SECRET_KEY";
    public static String groupID = "xan";
    // 授权相关
    public static String licenseID = "pad-release-face-android";
    public static String licenseFileName = "idl-license-pad.face-android";
}
