package com.github.lorletro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the backend writes them: days as "yyyy-MM-dd", times as "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String TIME_STAMP = "yyyy-MM-dd HH:mm";

    public static String getNowString() {
        return format(new Date(), DATE_TIME);
    }

    public static String getToday() {
        return getDateString(new Date());
    }

    public static String getYesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return getDateString(c.getTime());
    }

    /**
     * Monday of this week (weeks start on Monday).
     */
    public static String getMonday() {
        Calendar c = Calendar.getInstance();
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return getDateString(c.getTime());
    }

    public static String getFirstDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return getDateString(c.getTime());
    }

    public static String getFirstDayOfQuarter() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
        return getDateString(c.getTime());
    }

    /**
     * A day picked in a DatePicker, whose month counts from 0.
     */
    public static String getDateString(int year, int monthOfYear, int dayOfMonth) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
    }

    public static String getDateString(Date date) {
        return format(date, DATE);
    }

    public static String getTimeStampString(Date date) {
        return date == null ? "" : format(date, TIME_STAMP);
    }

    /**
     * The day a "yyyy-MM-dd" string names (a longer time string is cut to its day); today when it
     * is empty or can't be read. Declares ParseException, which its callers (the week chart card)
     * catch.
     */
    public static Calendar stringToDate(String date) throws ParseException {
        return parse(date == null || date.length() < 10 ? date : date.substring(0, 10), DATE);
    }

    public static Calendar stringToDateTime(String dateTime) {
        return parse(dateTime, DATE_TIME);
    }

    private static Calendar parse(String s, String pattern) {
        Calendar c = Calendar.getInstance();
        if (s != null && s.length() > 0) {
            try {
                c.setTime(new SimpleDateFormat(pattern, Locale.ROOT).parse(s));
            } catch (ParseException ignored) {
            }
        }
        return c;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }
}
