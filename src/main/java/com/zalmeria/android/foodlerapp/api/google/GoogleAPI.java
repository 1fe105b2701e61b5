/*
 * Pairs a request URL with the class used to read its JSON reply; sending it is left to the
 * caller.
 */
package com.zalmeria.android.foodlerapp.api.google;

import android.support.annotation.NonNull;

/**
 * A Google web API request: its URL, and the class its JSON reply is read into.
 */
public interface GoogleAPI<T> {
    @NonNull
    String getURL();

    @NonNull
    Class<T> getResponseClass();
}
