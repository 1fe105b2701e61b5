package com.zalmeria.android.foodlerapp.database.model.orders;

/**
 * Names the kind of id in Fid&lt;Order&gt;.
 */
public class Order {
}
