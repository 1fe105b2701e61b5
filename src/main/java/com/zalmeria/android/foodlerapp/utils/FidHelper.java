/*
 * Extracts the trailing part of a Fid's raw id; with several colons, as in "a:b:7", only "7" is
 * kept.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;

public final class FidHelper {

    private FidHelper() {
    }

    /**
     * The part of the raw id after its last ':', e.g. "7" for "Order:7"; the whole id when it has
     * no ':'.
     */
    @NonNull
    public static String fidSuffix(@NonNull Fid<?> fid) {
        String rawId = fid.getRawId();
        return rawId.substring(rawId.lastIndexOf(':') + 1);
    }
}
