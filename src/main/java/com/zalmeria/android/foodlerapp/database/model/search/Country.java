/*
 * Lists the countries served; each constant's name is returned as its country code, so US gives
 * "US".
 */
package com.zalmeria.android.foodlerapp.database.model.search;

import android.support.annotation.NonNull;

/**
 * A country the app serves.
 */
public enum Country {
    US,
    CA;

    /**
     * The ISO code, e.g. "US".
     */
    @NonNull
    public String getCountryCode() {
        return name();
    }
}
