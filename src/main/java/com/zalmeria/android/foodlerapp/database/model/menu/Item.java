package com.zalmeria.android.foodlerapp.database.model.menu;

/**
 * Names the kind of id in Fid&lt;Item&gt;.
 */
public class Item {
}
