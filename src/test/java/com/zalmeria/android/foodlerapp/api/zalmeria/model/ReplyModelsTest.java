/*
 * Checks that ObjectResponseProcessor maps reply JSON onto the reply model classes. String ids
 * become typed Fid values, decimals become BigDecimal, and nested objects and lists are filled.
 * Fields absent from the JSON come out as null for objects and boxed numbers, and as false for the
 * flag checked. OrderSummary equality and the OrderByValue lookup are also pinned.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReplyModelsTest {

    /**
     * Every single quote becomes a double quote before parsing, so test JSON can be written
     * without escapes but can never hold an apostrophe inside a value.
     */
    private static <T> T read(String json, Class<T> type) {
        return new ObjectResponseProcessor<>(type).process(json.replace('\'', '"'));
    }

    @Test
    public void orderSummaryReadsFidsAndEqualsByOrderId() {
        String json = "{'order': {'id': 'Order:7', 'dueTotal': 21.35, 'tip': 2.35, 'numItems': 2, 'type': 'DELIVERY',"
                + " 'items': [{'itemId': 'Item:11', 'quantity': 2, 'price': 19.00}], 'driverRating': {'isRatable': true}},"
                + " 'restaurant': {'id': 'Restaurant:1', 'name': 'Noodles', 'logoUrl': {'url': 'https://img/1.png'}},"
                + " 'delivery': {'etaInSecs': 600, 'driver': {'firstName': 'Sam', 'loc': {'lat': 1.5, 'lng': 2.5}}}}";
        OrderSummary summary = read(json, OrderSummary.class);
        // The raw id string is read into a Fid typed by the model class, and it is compared by
        // value against a newly built Fid.
        assertEquals(new Fid<>(Order.class, "Order:7"), summary.order.id);
        assertEquals(new Fid<>(Item.class, "Item:11"), summary.order.items.get(0).itemId);
        assertEquals(new Fid<>(Restaurant.class, "Restaurant:1"), summary.restaurant.id);
        // BigDecimal.equals also compares scale, so this passes only if 21.35 is read with its two
        // decimal places intact.
        assertEquals(new BigDecimal("21.35"), summary.order.dueTotal);
        assertTrue(summary.order.driverRating.isRatable);
        assertEquals("https://img/1.png", summary.restaurant.logoUrl.url);
        // etaInSecs is a boxed Integer, hence the comparison with Integer.valueOf.
        assertEquals(Integer.valueOf(600), summary.delivery.etaInSecs);
        // A delta of 0 demands the exact double that was in the JSON.
        assertEquals(2.5, summary.delivery.driver.loc.lng, 0);

        // This reply shares only the order id, and its trackingStatus differs, yet it is equal and
        // hashes alike. A reply with another id is not equal, so equality and the hash follow the
        // order id.
        OrderSummary sameOrder = read("{'order': {'id': 'Order:7', 'trackingStatus': 'CONFIRMED'}}", OrderSummary.class);
        assertEquals(summary, sameOrder);
        assertEquals(summary.hashCode(), sameOrder.hashCode());
        assertNotEquals(summary, read("{'order': {'id': 'Order:8'}}", OrderSummary.class));
    }

    @Test
    public void restaurantRepliesAndOrderByValue() {
        RestaurantsResponse restaurants = read("{'orderBy': {'orderBy': 'distance'}, 'groups': [{'title': 'Near', 'restaurants': ["
                + "{'id': 'Restaurant:1', 'name': 'Noodles', 'deliveryFee': '1.99', 'distanceKilometers': 1.2, 'averageRating': {'value': 4.5}}]}]}",
                RestaurantsResponse.class);
        RestaurantsResponse.Restaurant restaurant = restaurants.groups.get(0).restaurants.get(0);
        // OrderByValue.get maps the raw orderBy string onto the enum; a name it does not know
        // gives unknown instead of throwing.
        assertEquals(RestaurantsResponse.OrderByValue.distance, RestaurantsResponse.OrderByValue.get(restaurants.orderBy.orderBy));
        assertEquals(RestaurantsResponse.OrderByValue.unknown, RestaurantsResponse.OrderByValue.get("Points"));
        assertEquals(new Fid<>(Restaurant.class, "Restaurant:1"), restaurant.id);
        assertEquals("Noodles", restaurant.name);
        // deliveryFee is kept as the string sent, not converted to a number.
        assertEquals("1.99", restaurant.deliveryFee);
        assertEquals(4.5, restaurant.averageRating.value, 0);
        // A nested object missing from the JSON leaves the field null.
        assertNull(restaurant.userRating);

        RestaurantRatingsResponse ratings = read("{'name': 'Noodles', 'canRate': true, 'userRating': {'value': 3},"
                + " 'items': [{'id': 'Item:11', 'name': 'Dan Dan'}]}", RestaurantRatingsResponse.class);
        assertTrue(ratings.canRate);
        // userRating.value is numeric, so 3 is compared with a delta of 0.
        assertEquals(3, ratings.userRating.value, 0);
        assertNull(ratings.averageRating);
        assertEquals(new Fid<>(Item.class, "Item:11"), ratings.items.get(0).id);
    }

    @Test
    public void rewardsHistoryAndServerProperties() {
        RewardsHistory history = read("{'totalPointsEarned': 40, 'thereIsMore': true, 'history': [{'orderId': 'Order:7',"
                + " 'restaurantId': 'Restaurant:1', 'points': 40, 'messages': [{'text': 'Thanks!'}], 'details': [{'points': 10, 'title': 'Bonus'}]}]}",
                RewardsHistory.class);
        // The missing bucks total is null while totalPointsEarned is a boxed Integer, so a missing
        // number can be told apart from zero.
        assertNull(history.totalZalmeriaBucksEarned);
        assertEquals(Integer.valueOf(40), history.totalPointsEarned);
        RewardsHistory.Item item = history.history.get(0);
        assertEquals(new Fid<>(Order.class, "Order:7"), item.orderId);
        assertEquals(new Fid<>(Restaurant.class, "Restaurant:1"), item.restaurantId);
        assertNull(item.zalmeriaBucks);
        assertEquals("Thanks!", item.messages.get(0).text);
        assertEquals("Bonus", item.details.get(0).title);

        // The reply's only top-level key is "properties:1", and it still lands in the properties
        // field.
        ServerPropertiesResponse properties = read("{'properties:1': {'braintree': {'tokenizationKey': 'tk'},"
                + " 'loyalty': {'earning': true}, 'android': {'version': {'supported': '5.2'}}, 'venmo': {'display': true}}}",
                ServerPropertiesResponse.class);
        assertEquals("tk", properties.properties.braintree.tokenizationKey);
        assertTrue(properties.properties.loyalty.earning);
        // redeeming is absent from the JSON and reads false.
        assertFalse(properties.properties.loyalty.redeeming);
        assertEquals("5.2", properties.properties.android.version.supported);
        assertTrue(properties.properties.venmo.display);
        // A section missing from the reply, here levelup, is null rather than an empty object.
        assertNull(properties.properties.levelup);
    }
}
