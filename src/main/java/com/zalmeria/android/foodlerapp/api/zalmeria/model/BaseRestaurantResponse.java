/*
 * Restaurant id and name as the server sends them; id is read from its raw string by the Fid
 * adapter.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class BaseRestaurantResponse {
    public Fid<Restaurant> id;
    public String name;
}
