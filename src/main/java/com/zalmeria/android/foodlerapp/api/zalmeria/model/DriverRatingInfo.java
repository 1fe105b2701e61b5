package com.zalmeria.android.foodlerapp.api.zalmeria.model;

/**
 * Base of a driver's rating as an order carries it.
 */
public class DriverRatingInfo {
}
