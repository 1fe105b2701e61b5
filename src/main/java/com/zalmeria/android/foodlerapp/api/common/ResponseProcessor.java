/*
 * Second step of every command, applied by ZalmeriaApiImpl to the reply body.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.support.annotation.NonNull;

/**
 * Turns a reply body into T.
 */
public interface ResponseProcessor<T> {
    T process(@NonNull String body);
}
