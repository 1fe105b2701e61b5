/*
 * Persists the chosen server and the signed-in session in one SharedPreferences. A server is
 * stored as three keys that are written or removed together, and getServerPreference rebuilds it
 * only when the host key exists. Session details are three more keys written in one edit and read
 * back one at a time.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.Server;
import com.zalmeria.android.foodlerapp.ui.home.RecentLocationProvider;

/**
 * The user's settings and signed-in account, kept in shared preferences so they outlive the
 * process.
 */
public class UserPreferences {

    private static final String SERVER_HOST = "server_host";
    private static final String SERVER_SECURE = "server_secure";
    private static final String SERVER_SELF_SIGNED = "server_self_signed";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_ID = "user_id";
    private static final String USER_PASSWORD = "user_password";

    @NonNull
    private final SharedPreferences prefs;
    @NonNull
    private final RecentLocationProvider recentLocationProvider;

    public UserPreferences(@NonNull SharedPreferences prefs, @NonNull RecentLocationProvider recentLocationProvider) {
        this.prefs = prefs;
        this.recentLocationProvider = recentLocationProvider;
    }

    @Nullable
    public Server getServerPreference() {
        // The host key alone decides whether a server is stored; a missing host means none, even
        // if the flag keys remain.
        String hostName = prefs.getString(SERVER_HOST, null);
        if (hostName == null) {
            return null;
        }
        // Missing flags fall back to secure and not self-signed.
        return new Server(hostName, prefs.getBoolean(SERVER_SECURE, true), prefs.getBoolean(SERVER_SELF_SIGNED, false));
    }

    /**
     * Null clears the preference, so the production server is used.
     */
    public void setCurrentServer(@Nullable Server server) {
        SharedPreferences.Editor editor = prefs.edit();
        if (server == null) {
            // Removes all three keys so no stale flag lingers once the host is cleared.
            editor.remove(SERVER_HOST).remove(SERVER_SECURE).remove(SERVER_SELF_SIGNED);
        } else {
            editor.putString(SERVER_HOST, server.hostName)
                    .putBoolean(SERVER_SECURE, server.secure)
                    .putBoolean(SERVER_SELF_SIGNED, server.usesSelfSignedCertificate);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the change.
        editor.apply();
    }

    public void setSessionInfo(@Nullable String email, @NonNull String userId, @NonNull String password) {
        // One edit keeps the three values consistent; a null email removes the stored email key
        // rather than storing null.
        prefs.edit().putString(USER_EMAIL, email).putString(USER_ID, userId).putString(USER_PASSWORD, password).apply();
    }

    @Nullable
    public String getUserId() {
        return prefs.getString(USER_ID, null);
    }

    @Nullable
    public String getPassword() {
        return prefs.getString(USER_PASSWORD, null);
    }
}
