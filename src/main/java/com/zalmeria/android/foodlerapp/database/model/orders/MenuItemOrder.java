package com.zalmeria.android.foodlerapp.database.model.orders;

/**
 * Names the kind of id in Fid&lt;MenuItemOrder&gt;.
 */
public class MenuItemOrder {
}
