package com.zalmeria.android.foodlerapp.database.model.creditcard;

/**
 * Names the kind of id in Fid&lt;CreditCard&gt;.
 */
public class CreditCard {
}
