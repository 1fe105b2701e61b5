/*
 * Checks how FindParametersUtil turns search parameters into HTTP query parameters and parses
 * date-time text, and how EditOrderCommand names its form fields. Each test fills model objects by
 * assigning fields directly and then compares the string maps the code writes. Keys, values and
 * precedence are pinned here, so a change to any of them fails these tests.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.LatLng;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

public class CommandParamsTest {

    /**
     * Builds a LatLng by assigning its public fields.
     */
    private static LatLng latLng(double lat, double lng) {
        LatLng latLng = new LatLng();
        latLng.lat = lat;
        latLng.lng = lng;
        return latLng;
    }

    /**
     * Gives each call a fresh map, so a key written in an earlier step of a test can't survive
     * into a later assertion while the same FindParameters is being mutated.
     */
    private static Map<String, String> find(FindParameters parameters) {
        Map<String, String> params = new HashMap<>();
        FindParametersUtil.addHttpParameters(parameters, params);
        return params;
    }

    /**
     * One FindParameters object is changed step by step, so each assertion shows which field takes
     * over once a higher-priority one is set: address fid, then query text, then coordinates.
     */
    @Test
    public void findParametersPreferAddressThenQueryThenLocation() {
        FindParameters parameters = new FindParameters();
        parameters.location = latLng(30.25, -97.75);
        parameters.accuracy = 12.5f;
        // With only a location set, the coordinates and accuracy go out as lat, lng and accuracy,
        // and show is "delivery" because forPickup is still false.
        assertEquals(Map.of("lat", "30.25", "lng", "-97.75", "accuracy", "12.5", "show", "delivery"), find(parameters));

        parameters.queryStr = "Austin";
        // Query text becomes address, and the same location is demoted to hintLat and hintLng
        // instead of lat and lng.
        assertEquals(Map.of("address", "Austin", "hintLat", "30.25", "hintLng", "-97.75", "accuracy", "12.5", "show", "delivery"), find(parameters));

        parameters.queryLocation = latLng(1.5, 2.5);
        parameters.forPickup = true;
        // A queryLocation takes the lat and lng slots, the hints and accuracy disappear, and
        // forPickup switches show to "takeout".
        assertEquals(Map.of("address", "Austin", "lat", "1.5", "lng", "2.5", "show", "takeout"), find(parameters));

        parameters.deliveryAddressFid = new Fid<>(DeliveryAddress.class, "DeliveryAddress:9");
        parameters.scheduledTime = new LocalDateTime(LocalDate.of(2026, 3, 4), LocalTime.of(18, 30));
        // A delivery-address fid replaces the address and all coordinates with addressId, which
        // carries only the part after the colon ("DeliveryAddress:9" gives "9"). The scheduled
        // time adds date as two-digit month, day and year, and time as 12-hour text with no space
        // before the marker (18:30 gives "6:30PM").
        assertEquals(Map.of("addressId", "9", "show", "takeout", "date", "03/04/26", "time", "6:30PM"), find(parameters));
    }

    @Test
    public void parseDateTimeReadsUtcAndRejectsOtherText() {
        // Input here has a space before "PM", unlike the text written in the test above, and
        // "11:05 PM" becomes 23:05. Free text fails with some RuntimeException; the exact subclass
        // is not pinned.
        LocalDateTime parsed = FindParametersUtil.parseDateTime("12/31/26 11:05 PM");
        assertEquals(LocalDate.of(2026, 12, 31), parsed.date);
        assertEquals(LocalTime.of(23, 5), parsed.time);
        assertThrows(RuntimeException.class, () -> FindParametersUtil.parseDateTime("tomorrow"));
    }

    /**
     * Covers the three selection kinds: half pizza, whole pizza and choice. Each is keyed by its
     * optionIndex under the order-line reference.
     */
    @Test
    public void editOrderNamesPizzaChoiceAndFriendParamsByReferenceId() {
        FDRSelection half = new FDRSelection();
        half.optionType = FDRSelection.FDROptionType.FDROptionTypePizza;
        half.optionIndex = 2;
        // In half mode, left toppings get an "_l" suffix and right toppings get "_r".
        half.isHalfPizzaSelectionMode = true;
        half.leftPizzaToppings = Collections.singletonList("olive");
        half.rightPizzaToppings = Collections.singletonList("ham");
        FDRSelection whole = new FDRSelection();
        whole.optionType = FDRSelection.FDROptionType.FDROptionTypePizza;
        whole.optionIndex = 3;
        whole.wholePizzaToppings = Collections.singletonList("basil");
        FDRSelection choice = new FDRSelection();
        choice.optionType = FDRSelection.FDROptionType.FDROptionTypeChoice;
        choice.optionIndex = 4;
        choice.choice = 1;
        List<FDRSelection> selections = Arrays.asList(half, whole, choice);

        // The MenuItemOrder fid is the reference, so every key starts with "id_" plus its full raw
        // id ("MenuItemOrder:8"). This differs from addressId above, which keeps only the suffix.
        EditOrderCommand command = new EditOrderCommand(new Fid<>(Restaurant.class, "Restaurant:2"), new Fid<>(Item.class, "Item:21"),
                selections, 1, null, false, new Fid<>(Friend.class, "Friend:4"), new Fid<>(MenuItemOrder.class, "MenuItemOrder:8"));
        Map<String, String> params = command.getParamsMap();
        assertEquals("/order/EditOrder.do", command.getPath());
        // itemFor holds the friend's full raw id, not just the number.
        assertEquals("Friend:4", params.get("id_MenuItemOrder:8_itemFor"));
        assertEquals("half", params.get("id_MenuItemOrder:8_opt_2_halfFull"));
        assertEquals("on", params.get("id_MenuItemOrder:8_opt_2_olive_l"));
        assertEquals("on", params.get("id_MenuItemOrder:8_opt_2_ham_r"));
        // Without half mode the option is "full", and topping keys have no side suffix.
        assertEquals("full", params.get("id_MenuItemOrder:8_opt_3_halfFull"));
        assertEquals("on", params.get("id_MenuItemOrder:8_opt_3_basil"));
        // A choice option sends its chosen index as a decimal string.
        assertEquals("1", params.get("id_MenuItemOrder:8_opt_4_choice"));
        // No instructions key is written at all for these constructor arguments.
        assertFalse(params.containsKey("id_MenuItemOrder:8_instructions"));
    }
}
