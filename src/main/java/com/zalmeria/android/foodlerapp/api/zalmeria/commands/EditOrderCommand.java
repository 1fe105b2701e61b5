/*
 * Builds the form that adds a menu item to an order or, when a menuItemOrderId is given, edits an
 * existing order line. The path and the prefix of every per-item key both switch on that id:
 * getReferenceId picks it or falls back to the menu item id. Every recipient, quantity,
 * instructions and option key is built as id_<reference>_... from that prefix. Each FDRSelection
 * becomes one or more keys according to its option type, so the map mirrors the chosen sizes,
 * choices, extras and pizza toppings.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.NullUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EditOrderCommand extends FormCommand {
    @NonNull
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final Fid<Item> menuItemId;
    @NonNull
    private final List<FDRSelection> selections;
    private final int quantity;
    private final String instructions;
    private final boolean isBestBets;
    @Nullable
    private final Fid<Friend> friendId;
    /**
     * Null means a new line is being added; non-null means an existing line is edited, and this id
     * then becomes the reference id.
     */
    @Nullable
    private final Fid<MenuItemOrder> menuItemOrderId;

    public EditOrderCommand(@NonNull Fid<Restaurant> restaurantId,
                            @NonNull Fid<Item> menuItemId,
                            @NonNull List<FDRSelection> selections,
                            int quantity,
                            String instructions,
                            boolean isBestBets,
                            @Nullable Fid<Friend> friendId,
                            @Nullable Fid<MenuItemOrder> menuItemOrderId) {
        this.restaurantId = restaurantId;
        this.menuItemId = menuItemId;
        this.selections = selections;
        this.quantity = quantity;
        this.instructions = instructions;
        this.isBestBets = isBestBets;
        this.friendId = friendId;
        this.menuItemOrderId = menuItemOrderId;
    }

    @NonNull
    @Override
    public String getPath() {
        // An absent menuItemOrderId adds to the order and a present one edits that line; op stays
        // addToOrder in both cases.
        return menuItemOrderId == null ? "/menu/AddToOrder.do" : "/order/EditOrder.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("restId", restaurantId.getRawId());
        map.put("menuItemId", menuItemId.getRawId());
        map.put("op", "addToOrder");
        if (friendId != null) {
            // The recipient key shares the reference-id prefix, so a reference id "42" gives
            // id_42_itemFor.
            map.put("id_" + getReferenceId() + "_itemFor", friendId.getRawId());
        }
        if (menuItemOrderId != null) {
            map.put("menuItemOrderId", menuItemOrderId.getRawId());
        }
        if (isBestBets) {
            map.put("bestBets", "true");
        }
        // Locale.US keeps digits ASCII in both names and values; a reference id "42" with quantity
        // 2 gives id_42_quantity=2.
        final String quantityParamName = String.format(Locale.US, "id_%s_quantity", getReferenceId());
        map.put(quantityParamName, String.format(Locale.US, "%d", quantity));
        final String instructionsParamName = String.format(Locale.US, "id_%s_instructions", getReferenceId());
        // The instructions key is added only when NullUtils.objectNotNull accepts the value.
        if (NullUtils.objectNotNull(instructions)) {
            map.put(instructionsParamName, instructions);
        }
        // Checkbox-style value shared by every extra and topping key.
        String on = "on";
        for (FDRSelection selection : selections) {
            String pname;

            // Selections whose option type matches none of these branches add no keys.
            if (selection.optionType == FDRSelection.FDROptionType.FDROptionTypeSize) {
                // Size and choice options send the selected index under one key per option;
                // optionIndex 1 with size 0 gives id_42_opt_1_size=0.
                pname = String.format(Locale.US, "id_%s_opt_%d_size", getReferenceId(), selection.optionIndex);
                map.put(pname, String.format(Locale.US, "%d", selection.size));
            } else if (selection.optionType == FDRSelection.FDROptionType.FDROptionTypeChoice) {
                pname = String.format(Locale.US, "id_%s_opt_%d_choice", getReferenceId(), selection.optionIndex);
                map.put(pname, String.format(Locale.US, "%d", selection.choice));
            } else if (selection.optionType == FDRSelection.FDROptionType.FDROptionTypeExtra) {
                // Each picked extra gets its own key ending in the pick string, so pick "7" on
                // option 2 gives id_42_opt_2_extra_7=on; an empty picks list sends nothing for
                // that option.
                for (String pick : selection.picks) {
                    pname = String.format(Locale.US, "id_%s_opt_%d_extra_%s", getReferenceId(), selection.optionIndex, pick);
                    map.put(pname, on);
                }
            } else if (selection.optionType == FDRSelection.FDROptionType.FDROptionTypePizza) {
                String pizzaSelectionMode = "full";
                if (selection.isHalfPizzaSelectionMode) {
                    pizzaSelectionMode = "half";
                }
                // The halfFull key is always sent for a pizza option, with the value half only
                // when half mode is set and full otherwise.
                pname = String.format(Locale.US, "id_%s_opt_%d_halfFull", getReferenceId(), selection.optionIndex);
                map.put(pname, pizzaSelectionMode);

                // Half mode sends the left and right topping lists with _l and _r suffixes and
                // ignores wholePizzaToppings; full mode sends the whole list with no suffix and
                // ignores both halves.
                if (selection.isHalfPizzaSelectionMode) {
                    for (String topping : selection.leftPizzaToppings) {
                        pname = String.format(Locale.US, "id_%s_opt_%d_%s_l", getReferenceId(), selection.optionIndex, topping);
                        map.put(pname, on);
                    }
                    for (String topping : selection.rightPizzaToppings) {
                        pname = String.format(Locale.US, "id_%s_opt_%d_%s_r", getReferenceId(), selection.optionIndex, topping);
                        map.put(pname, on);
                    }
                } else {
                    for (String topping : selection.wholePizzaToppings) {
                        pname = String.format(Locale.US, "id_%s_opt_%d_%s", getReferenceId(), selection.optionIndex, topping);
                        map.put(pname, on);
                    }
                }
            }
        }
        return map;
    }

    @NonNull
    public String getReferenceId() {
        return menuItemOrderId == null ? menuItemId.getRawId() : menuItemOrderId.getRawId();
    }
}
