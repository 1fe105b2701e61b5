/*
 * Reads the platform's ANDROID_ID secure setting for this device; the result may be null, as
 * annotated.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.ContentResolver;
import android.provider.Settings;
import android.support.annotation.Nullable;

public final class GuidUtils {

    private GuidUtils() {
    }

    @Nullable
    public static String getGuid(ContentResolver contentResolver) {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }
}
