/*
 * Gson adapter that converts Date to and from UTC strings shaped like "1970-01-01T00:00:00Z".
 * Deserializing tries each format in the array in order and returns the first successful parse; if
 * none parses, it throws the last error wrapped in a JsonParseException. Serializing always uses
 * the first format.
 */
package com.github.lorletro.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter implements JsonDeserializer<Date>, JsonSerializer<Date> {

    /**
     * SimpleDateFormat keeps mutable state, so each use below locks the format object.
     */
    private final DateFormat[] formats = new DateFormat[1];

    public DateFormatter() {
        this.formats[0] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Every format parses and prints in UTC, so the literal 'Z' matches the real offset.
        TimeZone gmtZone = TimeZone.getTimeZone("Zulu");
        for (DateFormat format : formats) {
            format.setTimeZone(gmtZone);
        }
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        String jsonString = json.getAsString();
        JsonParseException exception = null;
        for (DateFormat format : this.formats) {
            try {
                synchronized (format) {
                    Date parsed = format.parse(jsonString);
                    return parsed;
                }
            } catch (ParseException e) {
                exception = new JsonParseException(e);
            }
        }
        // Reached only after every format failed; it carries the last failure.
        throw exception;
    }

    @Override
    public JsonElement serialize(Date date, Type rawType, JsonSerializationContext jsonSerializationContext) {

        String dateFormatAsString;
        synchronized (formats[0]) {
            dateFormatAsString = formats[0].format(date);
        }
        return new JsonPrimitive(dateFormatAsString);
    }

}
