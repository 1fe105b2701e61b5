// Stand-in for Bugsnag's Android error reporter, which is served only as an AAR: init hands back
// a Client that writes breadcrumbs to the device log. Nothing is sent anywhere.
package com.bugsnag.android;

import android.content.Context;

public final class Bugsnag {

    private Bugsnag() {
    }

    /**
     * Ignores context; Bugsnag's init sets up error reporting.
     */
    public static Client init(Context context) {
        return new Client();
    }
}
