/*
 * Builds the request URL for a place-autocomplete lookup and names Response as the type its JSON
 * is read into. The constructor stores the typed text, an optional bias point, the country and the
 * key; getURL turns them into query parameters, and the predictions list of Response carries the
 * results.
 */
package com.zalmeria.android.foodlerapp.api.google;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.utils.LatLng;

import java.util.List;
import java.util.Locale;

public class AutoCompleteQuery implements GoogleAPI<AutoCompleteQuery.Response> {

    /**
     * Sent as radius on every request, even when no location is given; String.valueOf of the float
     * cast writes it as 5000.0.
     */
    private static final int CITY_SEARCH_RADIUS_IN_METERS = 5000;

    private final String input;
    @Nullable private final LatLng location;
    @NonNull private final Country countryCode;
    private final String apiKey;

    public AutoCompleteQuery(String input, @Nullable LatLng location, @NonNull Country countryCode, @NonNull String googleApiKey) {
        this.input = input;
        this.location = location;
        this.countryCode = countryCode;
        this.apiKey = googleApiKey;
    }

    @Override
    @NonNull
    public String getURL() {
        Uri.Builder url = Uri.parse("https://maps.googleapis.com/maps/api/place/autocomplete/json").buildUpon()
                .appendQueryParameter("input", input)
                .appendQueryParameter("sensor", "true")
                .appendQueryParameter("key", apiKey);
        if (location != null) {
            url.appendQueryParameter("location", location.lat + "," + location.lng);
        }
        url.appendQueryParameter("radius", String.valueOf((float) CITY_SEARCH_RADIUS_IN_METERS));
        url.appendQueryParameter("language", "en");
        url.appendQueryParameter("type", "geocode");
        // Restricts results to one country, with the code lowercased under the US locale, so a
        // code of US becomes country:us whatever the device language is.
        url.appendQueryParameter("components", String.format("country:%s", countryCode.getCountryCode().toLowerCase(Locale.US)));
        return url.toString();
    }

    @Override
    @NonNull
    public Class<Response> getResponseClass() {
        return Response.class;
    }

    public static class Response {
        @SuppressWarnings("unused") @Nullable public List<AutoCompletePrediction> predictions;
    }
}
