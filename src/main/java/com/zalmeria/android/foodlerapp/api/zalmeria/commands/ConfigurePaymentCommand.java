/*
 * Builds the /order/Payment.do form that chooses how an order is paid. The PaymentMethod is mapped
 * to an _op value, a card id is attached only for card payments, and keepDefaultPayment is always
 * sent as true. All inputs are fixed at construction, so every getParamsMap call builds the same
 * map.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class ConfigurePaymentCommand extends FormCommand {
    @NonNull
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final Fid<Order> orderId;
    @NonNull
    private final PaymentMethod paymentMethod;
    /**
     * Read only when paymentMethod is FDRPaymentMethodCreditCard; callers using any other method
     * can pass null.
     */
    @Nullable
    private final Fid<CreditCard> creditCardId;

    public ConfigurePaymentCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull Fid<Order> orderId, @NonNull PaymentMethod paymentMethod, @Nullable Fid<CreditCard> creditCardId) {
        this.restaurantId = restaurantId;
        this.orderId = orderId;
        this.paymentMethod = paymentMethod;
        this.creditCardId = creditCardId;
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> body = new HashMap<>();
        // Both ids are sent in their FidHelper.fidSuffix form, not as raw ids.
        body.put("restId", FidHelper.fidSuffix(restaurantId));
        body.put("orderId", FidHelper.fidSuffix(orderId));
        String paymentMethodString = null;
        // Each known method maps to one _op string; FDRPaymentMethodUnknown throws, so no form is
        // ever built for an unresolved method.
        switch (paymentMethod) {
            case FDRPaymentMethodCash:
                paymentMethodString = "payWithCash";
                break;
            case FDRPaymentMethodCreditCard:
                paymentMethodString = "payWithCc";
                break;
            case FDRPaymentMethodZalmeriaBucks:
                paymentMethodString = "payWithZalmeriaBucks";
                break;
            case FDRPaymentMethodCancelZalmeriaBucks:
                paymentMethodString = "cancelZalmeriaBucks";
                break;
            case FDRPaymentMethodLevelUp:
                paymentMethodString = "payWithLevelUp";
                break;
            case FDRPaymentMethodAndroidPay:
                paymentMethodString = "payWithAndroidPay";
                break;
            case FDRPaymentMethodVenmo:
                paymentMethodString = "payWithVenmo";
                break;
            case FDRPaymentMethodUnknown:
                throw new RuntimeException("Internal Inconsistency Error");
        }
        body.put("_op", paymentMethodString);
        if (paymentMethod == PaymentMethod.FDRPaymentMethodCreditCard) {
            // paymentId is added only on this branch, which is why creditCardId is nullable.
            body.put("paymentId", FidHelper.fidSuffix(creditCardId));
        }
        body.put("keepDefaultPayment", "true");
        return body;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/Payment.do";
    }

    /**
     * FDRPaymentMethodUnknown is the only constant getParamsMap rejects; every other constant has
     * its own _op value.
     */
    public enum PaymentMethod {
        FDRPaymentMethodUnknown,
        FDRPaymentMethodCash,
        FDRPaymentMethodCreditCard,
        FDRPaymentMethodAndroidPay,
        FDRPaymentMethodZalmeriaBucks,
        FDRPaymentMethodCancelZalmeriaBucks,
        FDRPaymentMethodLevelUp,
        FDRPaymentMethodVenmo
    }
}
