/*
 * Holds a coordinate as two public, mutable double fields.
 */
package com.zalmeria.android.foodlerapp.utils;

/**
 * A coordinate, read from JSON as {"lat": .., "lng": ..}.
 */
public class LatLng {
    public double lat;
    public double lng;
}
