/*
 * Holds two listeners that turn Android activity-lifecycle and memory callbacks into ErrorService
 * messages, so the logger and any Bugsnag breadcrumbs show what the app went through. Each takes
 * effect only once registered with the Application, through registerActivityLifecycleCallbacks or
 * registerComponentCallbacks. The enclosing class is never instantiated.
 */
package com.zalmeria.android.foodlerapp.app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ErrorUtils {

    /**
     * Private so that the class serves only as a namespace for the two listeners.
     */
    private ErrorUtils() {
    }

    /**
     * Logs each lifecycle step with the activity's class name.
     */
    public static class LoggingActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @NonNull
        private final ErrorService errorService;

        public LoggingActivityLifecycleCallbacks(@NonNull ErrorService errorService) {
            this.errorService = errorService;
        }

        private void log(Activity activity, String step) {
            // Every lifecycle message goes under the tag "Lifecycle" as the activity's simple
            // class name and the step, e.g. "MainActivity onResume".
            errorService.log("Lifecycle", activity.getClass().getSimpleName() + " " + step);
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            // savedInstanceState is not logged, so a fresh start and a re-creation look alike
            // here.
            log(activity, "onCreate");
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            log(activity, "onStart");
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            log(activity, "onResume");
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            log(activity, "onPause");
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            log(activity, "onStop");
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            log(activity, "onSaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            log(activity, "onDestroy");
        }
    }

    /**
     * Logs memory warnings with their trim level.
     */
    public static class LoggingComponentCallbacks2 implements ComponentCallbacks2 {

        @NonNull
        private final ErrorService errorService;

        public LoggingComponentCallbacks2(@NonNull ErrorService errorService) {
            this.errorService = errorService;
        }

        @Override
        public void onTrimMemory(int level) {
            // The level is logged as its raw int under the tag "Memory" and is not turned into a
            // name.
            errorService.log("Memory", "onTrimMemory " + level);
        }

        @Override
        public void onConfigurationChanged(@NonNull Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
            errorService.log("Memory", "onLowMemory");
        }
    }
}
