/*
 * Describes the device to the server as a non-null map of string key-value pairs.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * What the server is told about this device when it registers or restores a password.
 */
public interface DeviceRegistrationInfo {
    @NonNull
    Map<String, String> getMap();
}
