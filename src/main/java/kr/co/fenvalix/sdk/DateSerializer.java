/*
 * Converts Date values to and from ISO-8601 strings with milliseconds in UTC, both as a Gson
 * adapter and through static helpers. One lazily created SimpleDateFormat is shared, and the
 * static entry points are synchronized on the class because SimpleDateFormat is not thread-safe.
 * From API 24 the X pattern reads and writes Z directly. Before that the Z pattern only handles
 * +0000, so a trailing Z is swapped in both directions.
 */
package kr.co.fenvalix.sdk;

import android.os.Build;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 조회한 날짜 정보를 UTC 형식으로 변환
 */

public class DateSerializer implements JsonDeserializer<Date>, JsonSerializer<Date>
{
    private static SimpleDateFormat sIso8601Date;
    private static final String UTC = "UTC";
    private static final String Z_TIME = "+0000";
    private static final String Z_GENERAL = "Z";

    private static SimpleDateFormat getIso8601Date()
    {
        if (sIso8601Date == null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                sIso8601Date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US);
            }
            else
            {
                sIso8601Date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
            }
            sIso8601Date.setTimeZone(TimeZone.getTimeZone(UTC));
        }
        return sIso8601Date;
    }

    static synchronized Date fromIsoDate(String date)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                return getIso8601Date().parse(date);
            }
            else
            {
                // For example, text ending in .000Z becomes .000+0000 before parsing, a form the Z
                // pattern accepts.
                return getIso8601Date().parse(date.replace(Z_GENERAL, Z_TIME));
            }
        }
        catch (ParseException e)
        {
        }
        // Unparsable text gives null instead of an exception.
        return null;
    }

    static synchronized String toIsoDate(Date date)
    {
        if (date == null) return null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return getIso8601Date().format(date);
        }
        else
        {
            // Before API 24, UTC output ends in +0000, which is rewritten to Z so both API levels
            // emit the same text.
            return getIso8601Date().format(date).replace(Z_TIME, Z_GENERAL);
        }
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        // Expects a JSON string primitive; a parse failure leaves the Date field null.
        return fromIsoDate(json.getAsJsonPrimitive().getAsString());
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(toIsoDate(src));
    }
}
