/*
 * Builds the form request that submits an order for payment. The constructor stores the order and
 * restaurant ids, the amount due, an optional tip and optional Braintree payment data.
 * getParamsMap flattens these into form fields, and which payment fields are sent depends on which
 * optional values are non-null. getProcessor returns a processor that clears the stored best bets
 * once a response object has been created.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.checkout.BraintreeDeviceData;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class SubmitOrderCommand extends FormCommand {
    @NonNull
    private final Fid<Order> orderId;
    @NonNull
    private final Fid<Restaurant> restaurantId;
    @Nullable
    private final MonetaryValue tip;
    @Nullable
    private final PaymentMethodNonce braintreeNonce;
    @Nullable
    private final BraintreeDeviceData braintreeDeviceData;
    @NonNull
    private final MonetaryValue amountDue;

    public SubmitOrderCommand(
            @NonNull final Fid<Order> orderId,
            @NonNull final Fid<Restaurant> restaurantId,
            @Nullable final MonetaryValue tip,
            @Nullable final PaymentMethodNonce braintreeNonce,
            final BraintreeDeviceData braintreeDeviceData,
            @NonNull final MonetaryValue amountDue) {
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        this.tip = tip;
        this.braintreeNonce = braintreeNonce;
        this.braintreeDeviceData = braintreeDeviceData;
        this.amountDue = amountDue;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/order/SubmitOrder.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        final HashMap<String, String> map = new HashMap<>();
        // Ids are sent through FidHelper.fidSuffix, not as the Fid objects themselves.
        map.put("restId", FidHelper.fidSuffix(restaurantId));
        map.put("orderId", FidHelper.fidSuffix(orderId));
        // The charge amount uses MonetaryValue's PLAIN format. The tip below is instead rounded to
        // two decimal places from its raw value and written with String.valueOf.
        map.put("chargeAmount", amountDue.toString(MonetaryValue.PLAIN));
        // With no tip, the field is left out entirely rather than sent as zero.
        if (tip != null) {
            map.put("tip", String.valueOf(MonetaryValue.roundToTwoDecimalPlaces(tip.getRawValue())));
        }
        // The processor name is sent if either Braintree value is present, so a nonce alone or
        // device data alone still marks the payment as braintree. With neither value, no payment
        // fields are added.
        if (braintreeNonce != null || braintreeDeviceData != null) {
            map.put("paymentProcessor", "braintree");
        }
        if (braintreeDeviceData != null) {
            map.put("deviceData", braintreeDeviceData.deviceData);
        }
        if (braintreeNonce != null) {
            map.put("paymentMethodNonce", braintreeNonce.getNonce());
        }
        return map;
    }

    @Override
    @NonNull
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        // The processor gets this command, and its onResponseCreated hook clears the best bets
        // held by BestBetsTracker after each response object is built.
        return new ZalmeriaResponseProcessor(this) {
            @Override
            protected void onResponseCreated(@NonNull final ZalmeriaResponse zalmeriaResponse) {
                BestBetsTracker.clearBestBets();
            }
        };
    }
}
