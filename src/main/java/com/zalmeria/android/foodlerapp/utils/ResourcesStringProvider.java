/*
 * Implements StringProvider by storing a context; StringProvider declares no methods, so nothing
 * more is required.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.Context;
import android.support.annotation.NonNull;

public class ResourcesStringProvider implements StringProvider {

    @NonNull
    private final Context context;

    public ResourcesStringProvider(@NonNull Context context) {
        this.context = context;
    }
}
