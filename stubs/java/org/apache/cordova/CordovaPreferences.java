package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Cordova's preferences: the {@code <preference name value>} entries of
 * res/xml/config.xml and any set later; names are matched without regard to case.
 */
public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : defaultValue;
    }
}
