/*
 * Parses text with a fixed SimpleDateFormat pattern into a DateTime, reading names and numbers in
 * the US locale so results don't vary with the device language.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SimpleDateTimeParser implements DateTimeParser {

    public interface SimpleDateFormatFactory {
        @NonNull
        SimpleDateFormat fromPattern(@NonNull String pattern);
    }

    /**
     * The default factory builds a new SimpleDateFormat on every call.
     */
    private static SimpleDateFormatFactory factory = new SimpleDateFormatFactory() {
        @SuppressLint("SimpleDateFormat")
        @NonNull
        @Override
        public SimpleDateFormat fromPattern(@NonNull final String pattern) {
            return new SimpleDateFormat(pattern, Locale.US);
        }
    };

    @NonNull
    private final String pattern;

    public SimpleDateTimeParser(@NonNull final String pattern) {
        this.pattern = pattern;
    }

    @Override
    @NonNull
    public DateTime parse(@NonNull String datetime) {
        Calendar calendar = GregorianCalendar.getInstance();
        try {
            calendar.setTime(factory.fromPattern(pattern).parse(datetime));
        } catch (ParseException e) {
            // Unparseable input surfaces as an unchecked IllegalArgumentException wrapping the
            // ParseException.
            throw new IllegalArgumentException(e);
        }

        // The attached zone is the calendar's default zone, not any zone read from the text; only
        // the instant comes from the parse.
        return new DateTime(calendar.getTime(), calendar.getTimeZone());
    }
}
