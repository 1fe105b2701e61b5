/*
 * Plain mutable holder for a restaurant search; which of the location fields are filled depends on
 * how the search was started.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.LatLng;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

/**
 * Where and when to look for restaurants: a saved address, a typed query with its location, or
 * the device's location.
 */
public class FindParameters {
    public Fid<DeliveryAddress> deliveryAddressFid;
    public String queryStr;
    public LatLng queryLocation;
    public LatLng location;
    /**
     * Boxed so that it can be null, unlike the primitive forPickup.
     */
    public Float accuracy;
    public boolean forPickup;
    public LocalDateTime scheduledTime;
}
