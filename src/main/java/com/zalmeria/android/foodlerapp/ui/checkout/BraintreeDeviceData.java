/*
 * Holds the collected device data as one string, which SubmitOrderCommand takes.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

/**
 * Device data that Braintree collects for fraud checks.
 */
public class BraintreeDeviceData {
    public String deviceData;
}
