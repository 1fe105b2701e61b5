/*
 * Tests text for blankness after trim, which strips only characters up to U+0020, so a tab-only
 * string is blank but a non-breaking space is not.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.Nullable;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(@Nullable String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(@Nullable String text) {
        return !isBlank(text);
    }
}
