package com.dortalio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the app's local records.
 */
public class AllDate {
    /**
     * The current time on the 24-hour clock, e.g. 2024-05-01 18:30:05.
     */
    public static String get24DateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
