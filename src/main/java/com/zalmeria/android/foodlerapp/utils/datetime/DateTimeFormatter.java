/*
 * Turns DateTime values, or a start–end pair, into localized display text through the platform
 * DateUtils range formatter. Each Format constant carries the DateUtils flag set that decides
 * which parts appear. format reuses formatRange with equal ends, and the locale comes from the
 * Context's current configuration.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import java.util.Formatter;

public class DateTimeFormatter {

    public enum Format {
        WEEKDAY_MONTH_DAY_ABBREVIATED(DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY),
        NUMERIC_DATE(DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR),
        NUMERIC_MONTH_YEAR(DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR),
        MONTH_DAY(DateUtils.FORMAT_SHOW_DATE),
        MONTH_DAY_ABBREVIATED(DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL),
        MONTH_DAY_YEAR(DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR),
        MONTH_DAY_YEAR_ABBREVIATED(DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL),
        WEEKDAY(DateUtils.FORMAT_SHOW_WEEKDAY),
        TIME(DateUtils.FORMAT_SHOW_TIME),
        WEEKDAY_TIME(DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY);

        /**
         * Bitwise OR of DateUtils flags passed unchanged to formatDateRange; for example,
         * WEEKDAY_TIME shows only the weekday and the time.
         */
        public final int flags;

        Format(int flags) {
            this.flags = flags;
        }
    }

    @NonNull
    private final Context context;

    public DateTimeFormatter(@NonNull final Context context) {
        this.context = context;
    }

    @NonNull
    public String format(@NonNull final DateTime dateTime, @NonNull final DateTimeFormatter.Format format) {
        // Equal start and end collapse the range to a single date or time.
        return formatRange(dateTime, dateTime, format);
    }

    @NonNull
    public String formatRange(@NonNull final DateTime startDateTime, @NonNull final DateTime endDateTime, @NonNull final DateTimeFormatter.Format format) {
        StringBuilder stringBuilder = new StringBuilder(50);
        // A fresh buffer is needed on each call because formatDateRange appends to the Formatter's
        // output rather than replacing it.
        Formatter formatter = new Formatter(stringBuilder, context.getResources().getConfiguration().locale);

        // Only the start's zone ID is passed, so both ends are rendered in that zone.
        return DateUtils.formatDateRange(context, formatter, startDateTime.getMillis(), endDateTime.getMillis(), format.flags, startDateTime.getZone().getID()).toString();
    }
}
