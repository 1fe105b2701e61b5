/*
 * Wraps the ModelCache it is built with; ZalmeriaApiImpl and ZalmeriaSession each take one in
 * their constructors.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.ModelCache;

public class ResponseHelper {

    @NonNull
    private final ModelCache modelCache;

    public ResponseHelper(@NonNull ModelCache modelCache) {
        this.modelCache = modelCache;
    }
}
