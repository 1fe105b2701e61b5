/*
 * Reads and writes the signed-in user's id and password through UserPreferences, which holds them
 * across process restarts. The other collaborators are taken in the constructor and held for the
 * object's life. updateSessionInfo writes the account, and getUserId and getPassword read back
 * what UserPreferences holds.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.app.NotificationService;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.notifications.gcm.GoogleCloudMessagingRegistrar;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;

/**
 * The signed-in account, kept through UserPreferences so that it outlives the process.
 */
public class ZalmeriaSession {

    @NonNull
    private final UserPreferences userPreferences;
    @NonNull
    private final GoogleCloudMessagingRegistrar googleCloudMessagingRegistrar;
    @NonNull
    private final NotificationService notificationService;
    @NonNull
    private final ServerProvider serverProvider;
    @NonNull
    private final ErrorService errorService;
    @NonNull
    private final ResponseHelper responseHelper;
    @NonNull
    private final ModelCache modelCache;

    public ZalmeriaSession(@NonNull UserPreferences userPreferences, @NonNull GoogleCloudMessagingRegistrar googleCloudMessagingRegistrar, @NonNull NotificationService notificationService, @NonNull ServerProvider serverProvider, @NonNull ErrorService errorService, @NonNull ResponseHelper responseHelper, @NonNull ModelCache modelCache) {
        this.userPreferences = userPreferences;
        this.googleCloudMessagingRegistrar = googleCloudMessagingRegistrar;
        this.notificationService = notificationService;
        this.serverProvider = serverProvider;
        this.errorService = errorService;
        this.responseHelper = responseHelper;
        this.modelCache = modelCache;
    }

    /**
     * Stores the email, which may be null, together with the user's raw id and the password in one
     * call, then logs the raw id under the tag ZalmeriaSession.
     */
    public void updateSessionInfo(@Nullable String email, @NonNull User user, @NonNull String password) {
        userPreferences.setSessionInfo(email, user.id.getRawId(), password);
        errorService.log("ZalmeriaSession", "Signed in as " + user.id.getRawId());
    }

    /**
     * Null while no account has been made or signed in.
     */
    @Nullable
    public Fid<User> getUserId() {
        // The stored id is read afresh on each call, so an updateSessionInfo is seen by the next
        // call, and it is wrapped in a new Fid typed as User.
        String userId = userPreferences.getUserId();
        return userId == null ? null : new Fid<>(User.class, userId);
    }

    @Nullable
    public String getPassword() {
        // Passed straight through from UserPreferences.
        return userPreferences.getPassword();
    }
}
