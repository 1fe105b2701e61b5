/*
 * Mirrors every cookie change into a private SharedPreferences file named "cookies" while all
 * reads are served from an in-memory java.net CookieStore. The constructor rebuilds that memory
 * store from the saved JSON entries, dropping those that have expired or fail to parse. After
 * that, add, remove and removeAll write to both stores so the two stay in step. Each entry is
 * keyed by key() and holds a SavedCookie, which keeps an absolute expiry time instead of a max-age
 * so the remaining life can be worked out on restore.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * A cookie store that keeps each cookie in the app's shared preferences too, so that cookies
 * outlive the process. Lookups go to an in-memory store filled from the preferences at start.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String TAG = "PersistentCookieStore";
    private static final String PREFS_NAME = "cookies";

    private final CookieStore memory = new CookieManager().getCookieStore();
    private final Gson gson = new Gson();
    @NonNull
    private final SharedPreferences prefs;
    @NonNull
    private final ErrorService errorService;

    public PersistentCookieStore(@NonNull Context context, @NonNull ErrorService errorService) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.errorService = errorService;
        // Every value in the file is read as a SavedCookie JSON string; a value of another type
        // throws ClassCastException and an unparsable one another runtime exception, and either is
        // only logged so one bad entry does not stop the rest from loading.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                SavedCookie saved = gson.fromJson((String) entry.getValue(), SavedCookie.class);
                HttpCookie cookie = saved.toCookie();
                if (cookie != null) {
                    memory.add(URI.create(saved.uri), cookie);
                }
            } catch (RuntimeException e) {
                errorService.log(TAG, "Cannot restore cookie " + entry.getKey() + ": " + e.getMessage());
            }
        }
    }

    /**
     * One entry per host, domain, path and name, e.g. host a.com, domain .a.com, path / and name
     * sid give "a.com|.a.com|/|sid"; adding the same cookie again overwrites its entry.
     */
    private static String key(URI uri, HttpCookie cookie) {
        return uri.getHost() + "|" + cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        memory.add(uri, cookie);
        // An expired cookie, such as one sent with max-age 0, is removed from the file instead of
        // saved.
        if (cookie.hasExpired()) {
            prefs.edit().remove(key(uri, cookie)).apply();
        } else {
            prefs.edit().putString(key(uri, cookie), gson.toJson(new SavedCookie(uri, cookie))).apply();
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return memory.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return memory.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // apply() writes to disk in the background, while the preferences object shows the change
        // at once.
        prefs.edit().remove(key(uri, cookie)).apply();
        return memory.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        prefs.edit().clear().apply();
        return memory.removeAll();
    }

    /**
     * What is kept of a cookie. expiresAt is -1 for a cookie that lasts for the session.
     */
    private static class SavedCookie {
        String uri;
        String name;
        String value;
        String domain;
        String path;
        long expiresAt;
        boolean secure;
        boolean httpOnly;
        int version;

        SavedCookie(URI uri, HttpCookie cookie) {
            this.uri = uri.toString();
            name = cookie.getName();
            value = cookie.getValue();
            domain = cookie.getDomain();
            path = cookie.getPath();
            // Seconds become an absolute time in ms, e.g. max-age 3600 at time t gives t +
            // 3,600,000; a negative max-age keeps -1.
            expiresAt = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
            secure = cookie.getSecure();
            httpOnly = cookie.isHttpOnly();
            version = cookie.getVersion();
        }

        /**
         * Null once the cookie has expired.
         */
        HttpCookie toCookie() {
            // Integer division rounds the remaining time down, so a cookie with 500 ms left gets
            // maxAge 0 and is treated as expired.
            long maxAge = expiresAt < 0 ? -1 : (expiresAt - System.currentTimeMillis()) / 1000;
            if (expiresAt >= 0 && maxAge <= 0) {
                return null;
            }
            HttpCookie cookie = new HttpCookie(name, value);
            cookie.setDomain(domain);
            cookie.setPath(path);
            cookie.setMaxAge(maxAge);
            cookie.setSecure(secure);
            cookie.setHttpOnly(httpOnly);
            cookie.setVersion(version);
            return cookie;
        }
    }
}
