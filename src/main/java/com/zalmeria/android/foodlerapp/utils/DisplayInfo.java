/*
 * Tells tablet-sized screens apart by smallest width: 600 dp or more counts, so a 599 dp screen
 * does not.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.res.Resources;
import android.support.annotation.NonNull;

public final class DisplayInfo {

    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private DisplayInfo() {
    }

    public static boolean isTabletSized(@NonNull Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }
}
