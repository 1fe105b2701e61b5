/*
 * Holds one shared UTC time zone so callers need not look it up each time.
 */
package com.zalmeria.android.foodlerapp.utils;

import java.util.TimeZone;

public final class TimeUtil {

    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private TimeUtil() {
    }
}
