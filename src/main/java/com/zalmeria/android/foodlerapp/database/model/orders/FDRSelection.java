/*
 * One option group's chosen value; optionType decides which of the later fields carry it, and the
 * others are left at their defaults.
 */
package com.zalmeria.android.foodlerapp.database.model.orders;

import java.util.List;

/**
 * The option chosen for one option group of a menu item.
 */
public class FDRSelection {

    /**
     * Each type maps to one field group: size, choice, picks or the pizza fields.
     */
    public enum FDROptionType {
        FDROptionTypeSize,
        FDROptionTypeChoice,
        FDROptionTypeExtra,
        FDROptionTypePizza
    }

    public FDROptionType optionType;
    public int optionIndex;
    /**
     * The chosen size, for FDROptionTypeSize.
     */
    public int size;
    /**
     * The chosen choice, for FDROptionTypeChoice.
     */
    public int choice;
    /**
     * The chosen extras, for FDROptionTypeExtra.
     */
    public List<String> picks;
    /**
     * For FDROptionTypePizza: half mode uses the left and right toppings, full mode the whole ones.
     */
    public boolean isHalfPizzaSelectionMode;
    public List<String> leftPizzaToppings;
    public List<String> rightPizzaToppings;
    public List<String> wholePizzaToppings;
}
