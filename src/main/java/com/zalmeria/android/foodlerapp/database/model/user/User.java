/*
 * Holds a user's typed id, which tests compare with the session's user id.
 */
package com.zalmeria.android.foodlerapp.database.model.user;

import com.zalmeria.android.foodlerapp.utils.Fid;

/**
 * The user model a reply carries.
 */
public class User {
    public Fid<User> id;
}
