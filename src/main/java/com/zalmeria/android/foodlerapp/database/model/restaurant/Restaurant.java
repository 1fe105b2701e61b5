package com.zalmeria.android.foodlerapp.database.model.restaurant;

/**
 * Names the kind of id in Fid&lt;Restaurant&gt;.
 */
public class Restaurant {
}
