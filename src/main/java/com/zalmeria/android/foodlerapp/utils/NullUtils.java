/*
 * Wraps a null check as a static method, returning true for any non-null object.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.Nullable;

public final class NullUtils {

    private NullUtils() {
    }

    public static boolean objectNotNull(@Nullable Object object) {
        return object != null;
    }
}
