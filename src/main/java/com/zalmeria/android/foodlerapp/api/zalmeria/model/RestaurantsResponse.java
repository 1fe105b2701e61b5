/*
 * Holds a restaurant list response, in which restaurants come in titled groups and the chosen sort
 * option is recorded. Each restaurant entry adds fee, rating, flag and distance fields to
 * BaseRestaurantResponse. OrderByValue converts a raw sort name into an enum constant without
 * failing on names it does not know.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.user.Rating;

import java.util.List;

public class RestaurantsResponse extends BaseFindResponse {

    public static class Restaurant extends BaseRestaurantResponse {
        public String discount;
        public String logoMatte;
        public boolean isFavorite;
        /**
         * The delivery fee and the minimum are kept as strings, not numbers.
         */
        public String deliveryFee;
        public int numRatings;
        public boolean isDashed;
        public boolean isNew;
        public boolean isBestBet;
        public String deliveryMinimum;
        @Nullable
        public Rating userRating;
        @Nullable
        public Rating averageRating;
        /**
         * Boxed Double, so a missing distance stays null rather than defaulting to zero.
         */
        @Nullable
        public Double distanceKilometers;
    }

    public static class Group {
        public String title;
        public List<Restaurant> restaurants;
    }

    public enum OrderByValue {
        points,
        distance,
        deliveryFee,
        unknown;

        @NonNull
        public static OrderByValue get(@NonNull final String value) {
            final OrderByValue result;
            try {
                result = OrderByValue.valueOf(value);
            } catch (final IllegalArgumentException e) {
                // Values we don't know map to unknown
                return unknown;
            }
            return result;
        }
    }

    public SearchOption orderBy;
    public List<Group> groups;
}
