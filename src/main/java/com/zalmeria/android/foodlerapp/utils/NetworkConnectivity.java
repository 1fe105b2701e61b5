/*
 * Only stores the context it is given; it declares no methods.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.Context;
import android.support.annotation.NonNull;

public class NetworkConnectivity {

    @NonNull
    private final Context context;

    public NetworkConnectivity(@NonNull Context context) {
        this.context = context;
    }
}
