/*
 * Read whole by Gson; restaurants is null, not empty, when the reply lacks it.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import java.util.List;

/**
 * The reply of /api/v1/search: the matching restaurants.
 */
public class SearchResponse {
    public List<RestaurantsResponse.Restaurant> restaurants;
}
