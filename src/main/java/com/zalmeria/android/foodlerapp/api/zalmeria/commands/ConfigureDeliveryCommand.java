/*
 * Builds the /order/TakeoutDelivery.do form that sets an order to delivery or takeout. Callers
 * construct it with the order and restaurant, then use the setters, and getParamsMap reads only
 * the fields that match the chosen mode.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class ConfigureDeliveryCommand extends FormCommand {
    @NonNull
    private final Fid<Order> orderId;
    @NonNull
    private final Fid<Restaurant> restaurantId;

    @Nullable
    private Fid<DeliveryAddress> deliveryAddressId;
    private boolean isDelivery;
    /**
     * Sent as phoneNo when a takeout form is built without calling setTakeoutPhoneNumber.
     */
    private String takeoutPhoneNumber = "UNKNOWN";

    public ConfigureDeliveryCommand(@NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId) {
        this.orderId = orderId;
        this.restaurantId = restaurantId;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/TakeoutDelivery.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> body = new HashMap<>();
        // Restaurant and order go as raw ids, while the delivery address below uses
        // FidHelper.fidSuffix.
        body.put("restId", restaurantId.getRawId());
        body.put("orderId", orderId.getRawId());
        String orderType = isDelivery ? "DELIVERY" : "TAKEOUT";
        body.put("orderType", orderType);
        // Exactly one of addressId or phoneNo is sent; with delivery on and no address set,
        // addressId is "0".
        if (isDelivery) {
            body.put("addressId", deliveryAddressId == null ? "0" : FidHelper.fidSuffix(deliveryAddressId));
        } else {
            body.put("phoneNo", takeoutPhoneNumber);
        }
        return body;
    }

    /**
     * isDelivery defaults to false, so a command whose delivery flag was never set is sent as
     * TAKEOUT.
     */
    public void setDelivery(boolean isDelivery) {
        this.isDelivery = isDelivery;
    }

    public void setDeliveryAddressId(@NonNull Fid<DeliveryAddress> deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public void setTakeoutPhoneNumber(String takeoutPhoneNumber) {
        this.takeoutPhoneNumber = takeoutPhoneNumber;
    }
}
