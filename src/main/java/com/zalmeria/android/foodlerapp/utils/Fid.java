/*
 * Pairs a model class with the server's raw id string, so ids of different models have different
 * static types.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;

/**
 * A server id such as "Order:7", typed by the model class it names.
 */
public class Fid<T> {

    @NonNull
    private final Class<T> modelClass;
    @NonNull
    private final String rawId;

    public Fid(@NonNull Class<T> modelClass, @NonNull String rawId) {
        this.modelClass = modelClass;
        this.rawId = rawId;
    }

    @NonNull
    public Class<T> getModelClass() {
        return modelClass;
    }

    @NonNull
    public String getRawId() {
        return rawId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Fid)) {
            return false;
        }
        Fid<?> that = (Fid<?>) o;
        // Equal only when both class and raw id match: an Item Fid with "Restaurant:1" does not
        // equal a Restaurant Fid with "Restaurant:1".
        return modelClass.equals(that.modelClass) && rawId.equals(that.rawId);
    }

    @Override
    public int hashCode() {
        // Combines both parts, so equal Fids always share a hash code.
        return 31 * modelClass.hashCode() + rawId.hashCode();
    }
}
