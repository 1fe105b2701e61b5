/*
 * Holds one numeric rating value in a public, mutable field.
 */
package com.zalmeria.android.foodlerapp.database.model.user;

/**
 * One rating value, e.g. 4.5 stars.
 */
public class Rating {
    public double value;
}
