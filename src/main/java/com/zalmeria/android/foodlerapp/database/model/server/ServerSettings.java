/*
 * Stores an application context and the user preferences as one object, which the background
 * executor takes; nothing beyond storing them is done here.
 */
package com.zalmeria.android.foodlerapp.database.model.server;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.UserPreferences;

public class ServerSettings {

    @NonNull
    private final Context context;
    @NonNull
    private final UserPreferences userPreferences;

    public ServerSettings(@NonNull Context context, @NonNull UserPreferences userPreferences) {
        this.context = context;
        this.userPreferences = userPreferences;
    }
}
