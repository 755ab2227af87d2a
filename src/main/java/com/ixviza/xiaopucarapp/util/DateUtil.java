package com.ixviza.xiaopucarapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    private static final int ISO_LENGTH = 19;
    private static final String STANDARD_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * "2016-05-03T10:20:30.000+08:00" gives "2016-05-03 10:20"; the offset is dropped, not
     * converted. null gives "", and text that does not start with such a date comes back as given.
     */
    public static String formatStandard(String date) {
        if (date == null) {
            return "";
        }
        if (date.length() < ISO_LENGTH) {
            return date;
        }
        // Both formats use one fixed zone, so the wall-clock time passes through unchanged.
        TimeZone zone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat iso = new SimpleDateFormat(ISO_PATTERN, Locale.US);
        iso.setTimeZone(zone);
        iso.setLenient(false);
        SimpleDateFormat standard = new SimpleDateFormat(STANDARD_PATTERN, Locale.US);
        standard.setTimeZone(zone);
        try {
            Date parsed = iso.parse(date.substring(0, ISO_LENGTH));
            return standard.format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
