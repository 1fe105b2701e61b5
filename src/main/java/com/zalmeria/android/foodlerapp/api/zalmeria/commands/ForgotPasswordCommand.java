/*
 * Builds the /reg/passRestore.do form that asks for a password reset for an email address, with
 * the device registration fields added to it.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordCommand extends FormCommand {
    @NonNull
    private final DeviceRegistrationInfo deviceRegistrationInfo;

    /**
     * Set this before getParamsMap; if it is never set, email is put into the map with a null
     * value.
     */
    private String emailAddress;

    public ForgotPasswordCommand(@NonNull DeviceRegistrationInfo deviceRegistrationInfo) {
        this.deviceRegistrationInfo = deviceRegistrationInfo;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/reg/passRestore.do";
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> body = new HashMap<>();
        body.put("email", emailAddress);
        // Added after email, so a registration field with the same key would replace the email
        // value.
        body.putAll(deviceRegistrationInfo.getMap());
        return body;
    }
}
