/*
 * Turns a date-time string into a DateTime; implementations must never return null.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

public interface DateTimeParser {
    @NonNull
    DateTime parse(@NonNull String datetime);
}
