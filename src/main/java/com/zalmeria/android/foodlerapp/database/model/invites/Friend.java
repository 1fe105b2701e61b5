package com.zalmeria.android.foodlerapp.database.model.invites;

/**
 * Names the kind of id in Fid&lt;Friend&gt;.
 */
public class Friend {
}
