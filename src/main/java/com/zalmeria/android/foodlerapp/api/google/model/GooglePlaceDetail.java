/*
 * Models a place-details result and turns its address components into app values. hasType gives
 * the case-insensitive type checks that isStreetAddress, city and neighborhood rely on; toAddress
 * maps the components into a LatLngAddress, with getLocation supplying its coordinates.
 * shouldUseNeighborhoodAsCityGivenPlace compares those names against an autocomplete prediction's
 * description.
 */
package com.zalmeria.android.foodlerapp.api.google.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.utils.LatLng;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.List;

public class GooglePlaceDetail {

    public static class AddressComponent {

        public enum Type {
            ;
        }

        public String short_name;
        public List<String> types;

        /**
         * Compares ignoring case and returns false when types is empty.
         */
        boolean hasType(String aType) {
            for (String type : this.types) {
                if (type.equalsIgnoreCase(aType)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Geometry {

        public LatLng location;
    }

    public List<AddressComponent> address_components;
    public Geometry geometry;
    public String vicinity;

    @Nullable
    private LatLng location() {
        return geometry == null ? null : geometry.location;
    }

    @Nullable
    public LatLng getLocation() {
        LatLng location = location();

        // A coordinate of exactly 0.0 on either axis is treated as no location, as is a missing
        // geometry, so callers get null rather than a point on the equator or prime meridian.
        boolean locationIsNull =
                (location == null)
                        || (location.lat == 0.0)
                        || (location.lng == 0.0);

        return locationIsNull ? null : location;
    }

    public boolean isStreetAddress() {
        boolean hasStreetNumber = false;
        boolean hasRoute = false;
        // The two types may come from different components; the result is true only when both
        // appear somewhere in the list.
        for (AddressComponent addressComponent : this.address_components) {
            if (addressComponent.hasType("street_number")) hasStreetNumber = true;
            if (addressComponent.hasType("route")) hasRoute = true;
        }
        return (hasStreetNumber && hasRoute);
    }

    @NonNull
    public LatLngAddress toAddress() {
        String streetNumber = "";
        String streetName = "";
        String city = "";
        String state = "";
        String zip = "";
        String country = "";
        // A component with several matching types is checked once per type, and a later component
        // overwrites an earlier one for the same field.
        for (AddressComponent c : this.address_components) {
            for (String type : c.types) {
                if (type.equalsIgnoreCase("postal_code")) {
                    zip = c.short_name;
                } else if (type.equalsIgnoreCase("street_number")) {
                    // The trailing space joins number and street name: 123 and Main St give 123
                    // Main St, while a number without a route leaves 123 with a trailing space.
                    streetNumber = c.short_name + " ";
                } else if (type.equalsIgnoreCase("route")) {
                    streetName = c.short_name;
                } else if (type.equalsIgnoreCase("locality")) {
                    city = c.short_name;
                } else if (type.equalsIgnoreCase("administrative_area_level_1")) {
                    state = c.short_name;
                } else if (type.equalsIgnoreCase("country")) {
                    country = c.short_name;
                }
            }
        }

        // Falls back to vicinity when no non-blank locality was found.
        if (StringUtils.isBlank(city)) city = vicinity;

        LatLngAddress address = new LatLngAddress();
        address.setAddress1(streetNumber + streetName);
        address.setCity(city);
        address.setState(state);
        address.setCountry(country);
        address.setZip(zip);
        address.setLocation(getLocation());
        return address;
    }

    @Nullable
    private String shortNameForFirstAddressComponentWithType(String type) {
        // Returns the first match in list order, or null when no component has the type.
        for (AddressComponent addressComponent : this.address_components) {
            if (addressComponent.hasType(type)) {
                return addressComponent.short_name;
            }
        }
        return null;
    }

    @Nullable
    public String neighborhood() {
        return shortNameForFirstAddressComponentWithType("neighborhood");
    }


    @Nullable
    public String city() {
        return shortNameForFirstAddressComponentWithType("locality");
    }

    // We have a neighborhood, and it's in the place description, but the place is not technically a city
    public boolean shouldUseNeighborhoodAsCityGivenPlace(AutoCompletePrediction aPlace) {
        boolean result = false;
        // contains is case-sensitive. For the description Mission District, San Francisco, CA with
        // neighborhood Mission District, the result is true only if city() is null or not found in
        // the text; a null prediction gives false.
        if (aPlace != null) {
            String description = aPlace.description;
            String neighborhood = neighborhood();
            boolean thePlaceContainsTheNeighborhood = description != null && neighborhood != null && description.contains(neighborhood);
            String city = city();
            boolean thePlaceContainsTheCity = description != null && city != null && description.contains(city);
            result = thePlaceContainsTheNeighborhood && !thePlaceContainsTheCity;
        }
        return result;
    }
}
