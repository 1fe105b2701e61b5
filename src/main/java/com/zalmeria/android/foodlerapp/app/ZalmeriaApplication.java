/*
 * Base Application that builds the process-wide AppModule once in onCreate from the Bugsnag client
 * and logger that subclasses supply, and serves it to any Context through component.
 */
package com.zalmeria.android.foodlerapp.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bugsnag.android.Client;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingModule;
import com.zalmeria.android.foodlerapp.utils.LogConfig;

/**
 * Builds the one AppModule of the process in onCreate; subclasses supply its parts.
 */
public abstract class ZalmeriaApplication extends Application {

    private AppModule appModule;
    private TrackingModule trackingModule;

    @Override
    public void onCreate() {
        // super.onCreate runs first, and each subclass hook is called once, after it.
        super.onCreate();
        appModule = new AppModule(this, getBugsnagClient(), getLogger());
        trackingModule = getTrackingModule();
    }

    @NonNull
    public static AppModule component(@NonNull Context context) {
        // Goes through the application context, so any Context works; it throws ClassCastException
        // if the app is not a ZalmeriaApplication and gives null before onCreate has run.
        return ((ZalmeriaApplication) context.getApplicationContext()).appModule;
    }

    @NonNull
    protected abstract TrackingModule getTrackingModule();

    @Nullable
    protected abstract Client getBugsnagClient();

    @NonNull
    protected abstract LogConfig.Logger getLogger();
}
