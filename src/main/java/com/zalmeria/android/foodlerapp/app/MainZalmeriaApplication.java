/*
 * Concrete application class that, after base startup, logs the start, registers logging callbacks
 * for activity and component events, and deletes a named database on every launch.
 */
package com.zalmeria.android.foodlerapp.app;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Client;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorUtils;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingModule;
import com.zalmeria.android.foodlerapp.utils.LogConfig;

/**
 * Supplies the tracking module, Bugsnag client and logger to ZalmeriaApplication, and adds
 * lifecycle logging at startup.
 */
public class MainZalmeriaApplication extends ZalmeriaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        component(this).getErrorService().log("Application Started");
        registerActivityLifecycleCallbacks(new ErrorUtils.LoggingActivityLifecycleCallbacks(component(this).getErrorService()));
        registerComponentCallbacks(new ErrorUtils.LoggingComponentCallbacks2(component(this).getErrorService()));

        // The database named by R.string.db_name is removed on each onCreate; deleteDatabase
        // returns false without error when it does not exist, so a fresh install is unaffected.
        String dbNameToDelete = getString(R.string.db_name);
        deleteDatabase(dbNameToDelete);
    }

    @NonNull
    @Override
    protected TrackingModule getTrackingModule() {
        return new TrackingModule(this);
    }

    @Nullable
    @Override
    protected Client getBugsnagClient() {
        // Bugsnag.init runs each time this method is called, and the Client it creates is
        // returned.
        return Bugsnag.init(this);
    }

    @NonNull
    @Override
    protected LogConfig.Logger getLogger() {
        return new LogConfig.AndroidLogger();
    }
}
