/*
 * Static formatters and helpers that turn search parameters into request fields and parse
 * date-time strings from the server. addHttpParameters writes the location, the takeout or
 * delivery mode and an optional schedule into a caller-supplied map. parseDateTime reads the
 * combined date-time pattern as UTC. The SimpleDateFormat instances are static and shared by every
 * caller of these methods.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public enum FindParametersUtil {
    /**
     * With no constants, the type only carries static members and can never be instantiated.
     */
    ;

    @SuppressLint("SimpleDateFormat")
    private static final DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yy", Locale.US);
    @SuppressLint("SimpleDateFormat")
    private static final DateFormat timeFormatter = new SimpleDateFormat("h:mma", Locale.US);
    @SuppressLint("SimpleDateFormat")
    private static final DateFormat dateTimeFormatter = new SimpleDateFormat("MM/dd/yy h:mm a", Locale.US);

    static {
        // Only the combined formatter is pinned to UTC, which parseDateTime relies on to read
        // server strings as UTC.
        dateTimeFormatter.setTimeZone(TimeUtil.UTC);
    }

    /**
     * adds the search parameters to the request parameters
     */
    public static void addHttpParameters(@NonNull FindParameters parameters, @NonNull Map<String, String> params) {
        // Location sources are tried in order: a saved address id first, then a typed query, then
        // the device location. Only one branch contributes fields.
        if (parameters.deliveryAddressFid != null) {
            params.put("addressId", FidHelper.fidSuffix(parameters.deliveryAddressFid));
        } else if (StringUtils.isNotBlank(parameters.queryStr)) {
            params.put("address", parameters.queryStr);
            // With a query, a resolved query location goes as lat/lng, while a device location is
            // sent only as hintLat/hintLng alongside the text.
            if (parameters.queryLocation != null) {
                params.put("lat", String.valueOf(parameters.queryLocation.lat));
                params.put("lng", String.valueOf(parameters.queryLocation.lng));
            } else if (parameters.location != null) {
                params.put("hintLat", String.valueOf(parameters.location.lat));
                params.put("hintLng", String.valueOf(parameters.location.lng));
                if (parameters.accuracy != null) {
                    params.put("accuracy", String.valueOf(parameters.accuracy));
                }
            }
        } else if (parameters.location != null) {
            params.put("lat", String.valueOf(parameters.location.lat));
            params.put("lng", String.valueOf(parameters.location.lng));
            if (parameters.accuracy != null) {
                params.put("accuracy", String.valueOf(parameters.accuracy));
            }
        }

        // Sent on every call, whichever location branch ran, including when no location was
        // available.
        params.put("show", parameters.forPickup ? "takeout" : "delivery");

        if (parameters.scheduledTime != null) {
            // The scheduled date and time are combined as UTC, then split into an MM/dd/yy field
            // and an h:mma field; the time has no space before the AM/PM marker, unlike the
            // pattern parseDateTime reads.
            DateTime dateTime = new DateTime(parameters.scheduledTime.date, parameters.scheduledTime.time, TimeUtil.UTC);
            params.put("date", dateTime.toString(dateFormatter));
            params.put("time", dateTime.toString(timeFormatter));
        }
    }

    @NonNull
    public static LocalDateTime parseDateTime(String dateTime) {
        Date date;
        try {
            // The input must match the "MM/dd/yy h:mm a" pattern; a ParseException is rethrown as
            // an unchecked RuntimeException.
            date = dateTimeFormatter.parse(dateTime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return new DateTime(date, TimeUtil.UTC).toLocalDateTime();
    }

}
