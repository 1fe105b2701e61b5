/*
 * Holds the deserialized ratings of one restaurant: its name and logo, the average rating, the
 * current user's rating and whether the user may rate. It also has a per-item list that pairs each
 * menu item id and name with the user's own rating.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

import java.util.List;

/**
 * Model class for deserializing the restaurant ratings network response
 */

public class RestaurantRatingsResponse {

    @NonNull
    public String name;

    @Nullable
    public ZalmeriaScalableImageUrl logoUrl;

    @Nullable
    public Rating averageRating;

    @Nullable
    public Rating userRating;

    public boolean canRate;

    public List<ItemRatingResponse> items;

    /**
     * Item entries carry only the user's own rating, with no average.
     */
    public static class ItemRatingResponse {

        @NonNull
        public Fid<Item> id;

        @NonNull
        public String name;

        @Nullable
        public Rating userRating;
    }
}
