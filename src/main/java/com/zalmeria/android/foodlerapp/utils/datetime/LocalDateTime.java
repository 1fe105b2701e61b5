/*
 * Pairs a LocalDate and a LocalTime in final fields; DateTime.toLocalDateTime builds it, and
 * without a zone it cannot name an instant.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

import java.time.LocalDate;
import java.time.LocalTime;

/**
 * A wall-clock date and time with no zone.
 */
public class LocalDateTime {

    @NonNull
    public final LocalDate date;
    @NonNull
    public final LocalTime time;

    public LocalDateTime(@NonNull LocalDate date, @NonNull LocalTime time) {
        this.date = date;
        this.time = time;
    }
}
