/*
 * Reads the push token kept in the private shared preferences file named by PREFS_NAME, under the
 * key TOKEN. Nothing here writes it, so getToken returns null until other code stores a token
 * under those same names.
 */
package com.zalmeria.android.foodlerapp.notifications.gcm;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Keeps the push token that the push service gave this device.
 */
public class GoogleCloudMessagingRegistrar {

    static final String PREFS_NAME = "gcm";
    static final String TOKEN = "token";

    @NonNull
    private final Application application;

    public GoogleCloudMessagingRegistrar(@NonNull Application application) {
        this.application = application;
    }

    /**
     * The saved push token, or null while the device has none.
     */
    @Nullable
    public String getToken() {
        // The preferences are looked up on each call rather than held, so a token written later is
        // seen by the next call.
        return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(TOKEN, null);
    }
}
