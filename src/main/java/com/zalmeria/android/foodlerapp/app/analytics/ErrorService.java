/*
 * Central log sink: every message goes to the supplied logger and, if a Bugsnag client exists,
 * also becomes a breadcrumb, so recent steps travel with a later error report.
 */
package com.zalmeria.android.foodlerapp.app.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bugsnag.android.Client;
import com.zalmeria.android.foodlerapp.utils.LogConfig;

/**
 * Writes each message to the logger and, when there is a Bugsnag client, leaves it as a
 * breadcrumb there too.
 */
public class ErrorService {

    private static final String TAG = "Zalmeria";

    @Nullable
    private final Client bugsnagClient;
    @NonNull
    private final LogConfig.Logger logger;

    public ErrorService(@Nullable Client bugsnagClient, @NonNull LogConfig.Logger logger) {
        this.bugsnagClient = bugsnagClient;
        this.logger = logger;
    }

    public void log(@NonNull String message) {
        // Messages without a tag use the tag "Zalmeria".
        log(TAG, message);
    }

    public void log(@NonNull String tag, @NonNull String message) {
        logger.log(tag, message);
        if (bugsnagClient != null) {
            // The breadcrumb joins tag and message, e.g. "Memory: onLowMemory".
            bugsnagClient.leaveBreadcrumb(tag + ": " + message);
        }
    }
}
