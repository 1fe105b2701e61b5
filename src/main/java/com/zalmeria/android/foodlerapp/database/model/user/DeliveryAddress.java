/*
 * Carries a saved address's typed id; getFid returns that same public field, which stays null
 * until set.
 */
package com.zalmeria.android.foodlerapp.database.model.user;

import com.zalmeria.android.foodlerapp.utils.Fid;

/**
 * A saved delivery address as a reply carries it.
 */
public class DeliveryAddress {

    public Fid<DeliveryAddress> id;

    public Fid<DeliveryAddress> getFid() {
        return id;
    }
}
