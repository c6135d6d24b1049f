/*
 * JSON helpers over one shared Jackson ObjectMapper. Every method returns null instead of throwing
 * when conversion fails.
 */
package com.github.lorletro.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

public class JsonUtils {

    /**
     * A single mapper is reused by all calls rather than built per call.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    private static String TAG = "JsonUtils";

    public static final String toJson(Object value) {

        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final <V> V fromJson(String json, Class<V> valueType) {
        try {
            // Catches every exception, so a null or malformed input also returns null.
            return mapper.readValue(json, valueType);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
            return null;
        }
    }

    public static <T> ArrayList<T> fromJson2Array(String json, Class<T> clazz) {
        try {
            // Builds the ArrayList-of-clazz type, so elements are bound to clazz rather than to
            // generic maps.
            JavaType javaType = mapper.getTypeFactory().constructParametricType(ArrayList.class, clazz);
            return (ArrayList) mapper.readValue(json, javaType);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
