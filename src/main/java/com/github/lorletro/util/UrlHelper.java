package com.github.lorletro.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a URL into its page and its query parameters, and joins them again.
 */
public class UrlHelper {

    /**
     * The URL without its query string.
     */
    public static String getPage(String url) {
        if (url == null)
            return "";
        int i = url.indexOf('?');
        return i < 0 ? url : url.substring(0, i);
    }

    /**
     * The query parameters in their order, in a map the caller may change.
     */
    public static Map<String, String> getParameter(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        if (url == null || url.indexOf('?') < 0)
            return map;
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.length() == 0)
                continue;
            int i = pair.indexOf('=');
            if (i < 0)
                map.put(pair, "");
            else
                map.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return map;
    }

    public static String toUrlString(String page, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(page);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            sep = '&';
        }
        return sb.toString();
    }
}
