/*
 * Builds the /order/ModifyOrder.do form that requests a delete, identifying the restaurant by its
 * raw id.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class DeleteOrderCommand extends FormCommand {
    @NonNull
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final Fid<Order> orderId;

    public DeleteOrderCommand(@NonNull Fid<Restaurant> restaurantId,
                              @NonNull Fid<Order> orderId) {
        this.restaurantId = restaurantId;
        this.orderId = orderId;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/ModifyOrder.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        // restId is the raw id here, not the fidSuffix form that some other commands send.
        map.put("restId", restaurantId.getRawId());
        map.put("op", "delete");
        return map;
    }
}
