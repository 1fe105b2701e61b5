/*
 * Only stores the context it is given; it declares no methods.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.Context;
import android.support.annotation.NonNull;

public class DistributionUtils {

    @NonNull
    private final Context context;

    public DistributionUtils(@NonNull Context context) {
        this.context = context;
    }
}
