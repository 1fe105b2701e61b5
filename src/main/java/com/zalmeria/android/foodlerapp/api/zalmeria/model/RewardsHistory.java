/*
 * Holds one page of a rewards history. It has totals of bucks and points earned, a flag saying
 * more entries exist, and a list of entries. Each entry links an order and a restaurant to the
 * rewards earned, with styled messages and per-line point details.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;

public class RewardsHistory {
    /**
     * Boxed types let missing totals stay null instead of zero.
     */
    public Double totalZalmeriaBucksEarned;
    public Integer totalPointsEarned;
    public boolean thereIsMore;
    public List<Item> history;

    public static class Item {
        public List<StyledText> messages;
        public Fid<Order> orderId;
        public Fid<Restaurant> restaurantId;
        public Double zalmeriaBucks;
        public Integer points;
        public String when;
        public String title;
        public String subtitle;
        public List<Detail> details;

        public static class Detail {
            public Integer points;
            public String title;
        }
    }

    public static class Link {

    }
}
