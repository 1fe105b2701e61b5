/*
 * Holds the Application given at construction; ZalmeriaSession takes one in its constructor.
 */
package com.zalmeria.android.foodlerapp.app;

import android.app.Application;
import android.support.annotation.NonNull;

public class NotificationService {

    @NonNull
    private final Application application;

    public NotificationService(@NonNull Application application) {
        this.application = application;
    }
}
