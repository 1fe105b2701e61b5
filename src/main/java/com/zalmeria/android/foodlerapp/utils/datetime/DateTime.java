/*
 * Stores an instant as epoch milliseconds plus a display zone. The two constructors take either a
 * Date or a wall-clock date and time, and the outputs format or split the instant in that zone.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

/**
 * An instant together with the time zone it is shown in.
 */
public class DateTime {

    private final long millis;
    @NonNull
    private final TimeZone zone;

    public DateTime(@NonNull Date date, @NonNull TimeZone zone) {
        this.millis = date.getTime();
        this.zone = zone;
    }

    public DateTime(@NonNull LocalDate date, @NonNull LocalTime time, @NonNull TimeZone zone) {
        // ZonedDateTime.of moves a wall time skipped by a daylight-saving gap forward by the gap's
        // length, and resolves an ambiguous one to the earlier offset.
        this.millis = ZonedDateTime.of(date, time, zone.toZoneId()).toInstant().toEpochMilli();
        this.zone = zone;
    }

    public long getMillis() {
        return millis;
    }

    @NonNull
    public TimeZone getZone() {
        return zone;
    }

    /**
     * Formats in this value's zone. The format is copied, so a shared one is left unchanged.
     */
    @NonNull
    public String toString(@NonNull DateFormat format) {
        DateFormat zoned = (DateFormat) format.clone();
        zoned.setTimeZone(zone);
        return zoned.format(new Date(millis));
    }

    @NonNull
    public LocalDateTime toLocalDateTime() {
        // Reads the wall-clock date and time at this instant in the stored zone.
        ZonedDateTime zoned = Instant.ofEpochMilli(millis).atZone(zone.toZoneId());
        return new LocalDateTime(zoned.toLocalDate(), zoned.toLocalTime());
    }
}
