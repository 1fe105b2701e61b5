// Stand-in for Bugsnag's Client: only the breadcrumb call the app makes, written to the device log.
package com.bugsnag.android;

import android.util.Log;

public class Client {

    /**
     * Bugsnag keeps breadcrumbs for later error reports.
     */
    public void leaveBreadcrumb(String message) {
        Log.i("Bugsnag", "breadcrumb: " + message);
    }
}
