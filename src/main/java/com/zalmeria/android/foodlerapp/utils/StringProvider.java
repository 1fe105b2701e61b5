package com.zalmeria.android.foodlerapp.utils;

/**
 * Gives text for the app's screens.
 */
public interface StringProvider {
}
