package com.dortalio.util;

/**
 * Text helpers for list rows.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The two texts with the separator between them; an empty one is left out, with its separator.
     */
    public static String join(String first, String second, String separator) {
        if (isEmpty(first))
            return isEmpty(second) ? "" : second;
        if (isEmpty(second))
            return first;
        return first + separator + second;
    }
}
