/*
 * Holds the Context it is built with; ZalmeriaApplication gets one from its subclass in onCreate.
 */
package com.zalmeria.android.foodlerapp.app.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

public class TrackingModule {

    @NonNull
    private final Context context;

    public TrackingModule(@NonNull Context context) {
        this.context = context;
    }
}
