/*
 * Checks how place autocomplete queries build their URL and how Google Places replies are read
 * into predictions and place details. Every fixture is parsed with the app's own
 * ObjectResponseProcessor, so the tests cover the JSON field mapping as well as the logic built on
 * top of it.
 */
package com.zalmeria.android.foodlerapp.api.google;

import android.net.Uri;

import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.api.google.model.GooglePlaceDetail;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MatchedRange;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.utils.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    private static <T> T read(String json, Class<T> type) {
        // Fixtures use single quotes to avoid escaping; every apostrophe becomes a double quote,
        // so fixture text cannot contain one.
        return new ObjectResponseProcessor<>(type).process(json.replace('\'', '"'));
    }

    @Test
    public void autoCompleteUrlAndPredictions() {
        LatLng here = read("{'lat': 30.25, 'lng': -97.75}", LatLng.class);
        AutoCompleteQuery query = new AutoCompleteQuery("12 Main", here, Country.US, "key-1");
        Uri url = Uri.parse(query.getURL());
        assertEquals("/maps/api/place/autocomplete/json", url.getPath());
        assertEquals("12 Main", url.getQueryParameter("input"));
        assertEquals("key-1", url.getQueryParameter("key"));
        // The location is lat and lng joined by a comma; with a null location, as in the next
        // assertion, the parameter is left out.
        assertEquals("30.25,-97.75", url.getQueryParameter("location"));
        assertEquals("5000.0", url.getQueryParameter("radius"));
        assertEquals("en", url.getQueryParameter("language"));
        assertEquals("geocode", url.getQueryParameter("type"));
        // The Country is sent lowercased: US becomes country:us.
        assertEquals("country:us", url.getQueryParameter("components"));
        assertNull(Uri.parse(new AutoCompleteQuery("x", null, Country.CA, "k").getURL()).getQueryParameter("location"));

        List<AutoCompletePrediction> predictions = read("{'predictions': ["
                + "{'description': '123 Main St, Austin, TX, USA', 'matched_substrings': [{'offset': 4, 'length': 4}]},"
                + "{'description': '21st Ave, Seattle, WA, United States', 'matched_substrings': []},"
                + "{'description': 'Toronto, ON, Canada', 'matched_substrings': []},"
                + "{'description': 'USA', 'matched_substrings': []}]}", query.getResponseClass()).predictions;
        // Only the trailing country part is dropped: "123 Main St, Austin, TX, USA" loses ", USA",
        // and "United States" and "Canada" go the same way below.
        assertEquals("123 Main St, Austin, TX", predictions.get(0).getSummaryWithoutCountry());
        assertTrue(predictions.get(0).hasStreetAddressPattern());
        // Offset 4 and length 4 cover "Main" in "123 Main St".
        MatchedRange range = predictions.get(0).matchingRanges().get(0);
        assertEquals(4, range.offset);
        assertEquals(4, range.length);
        assertEquals("21st Ave, Seattle, WA", predictions.get(1).getSummaryWithoutCountry());
        assertFalse(predictions.get(1).hasStreetAddressPattern());
        assertTrue(predictions.get(1).matchingRanges().isEmpty());
        assertEquals("Toronto, ON", predictions.get(2).getSummaryWithoutCountry());
        assertFalse(predictions.get(2).hasStreetAddressPattern());
        // A description that is only a country leaves an empty summary.
        assertEquals("", predictions.get(3).getSummaryWithoutCountry());
    }

    @Test
    public void placeDetailToAddress() {
        // Address components are matched by their types; the postal code here is typed POSTAL_CODE
        // in capitals, and the zip is still expected to be read.
        GooglePlaceDetail detail = read("{'geometry': {'location': {'lat': 30.25, 'lng': -97.75}}, 'vicinity': 'Hyde Park', 'address_components': ["
                + "{'short_name': '1600', 'types': ['street_number']}, {'short_name': 'Main St', 'types': ['route']},"
                + "{'short_name': 'Hyde Park', 'types': ['neighborhood', 'political']}, {'short_name': 'TX', 'types': ['administrative_area_level_1']},"
                + "{'short_name': 'US', 'types': ['country']}, {'short_name': '78751', 'types': ['POSTAL_CODE']}]}", GooglePlaceDetail.class);
        assertTrue(detail.isStreetAddress());
        LatLngAddress address = detail.toAddress();
        // Street number and route are joined with one space into address1.
        assertEquals("1600 Main St", address.address1);
        assertEquals("Hyde Park", address.city);
        assertEquals("TX", address.state);
        assertEquals("US", address.country);
        assertEquals("78751", address.zip);
        assertEquals(-97.75, address.location.lng, 0);
        AutoCompletePrediction place = read("{'description': 'Hyde Park, Austin, TX, USA'}", AutoCompletePrediction.class);
        // With a place whose description begins with the neighborhood, the detail answers true;
        // with no place it answers false.
        assertTrue(detail.shouldUseNeighborhoodAsCityGivenPlace(place));
        assertFalse(detail.shouldUseNeighborhoodAsCityGivenPlace(null));

        GooglePlaceDetail city = read("{'geometry': {'location': {'lat': 0.0, 'lng': 12.5}}, 'address_components': ["
                + "{'short_name': 'Austin', 'types': ['locality']}, {'short_name': '9', 'types': ['street_number']},"
                + "{'short_name': 'Hyde Park', 'types': ['neighborhood']}]}", GooglePlaceDetail.class);
        // With lat 0.0, getLocation is expected to be null.
        assertNull(city.getLocation());
        assertFalse(city.isStreetAddress());
        // Without a route, address1 keeps the number and a trailing space: "9 ".
        assertEquals("9 ", city.toAddress().address1);
        assertEquals("Austin", city.toAddress().city);
        // This detail also has a locality, Austin, and the same place is expected not to switch
        // the city to the neighborhood.
        assertFalse(city.shouldUseNeighborhoodAsCityGivenPlace(place));
    }
}
