/*
 * Mutable address fields that can be set directly or through setters; the setters only assign,
 * with no checks, so any field may be null.
 */
package com.zalmeria.android.foodlerapp.database.model;

import com.zalmeria.android.foodlerapp.utils.LatLng;

/**
 * A street address with its coordinate.
 */
public class LatLngAddress {

    public String address1;
    public String city;
    public String state;
    public String country;
    public String zip;
    /**
     * Coordinate of the address, kept apart from the text fields and not derived from them.
     */
    public LatLng location;

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
