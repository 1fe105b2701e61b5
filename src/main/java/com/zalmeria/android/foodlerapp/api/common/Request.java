/*
 * Carries one call's method, absolute URL and parameters from ZalmeriaApiImpl to a
 * RequestExecutor; the params map is kept as given, not copied, so later changes to it show
 * through.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.support.annotation.NonNull;

import java.util.Map;

public class Request {

    public enum Method {
        GET,
        POST
    }

    @NonNull
    public final Method method;
    @NonNull
    public final String url;
    @NonNull
    public final Map<String, String> params;

    public Request(@NonNull Method method, @NonNull String url, @NonNull Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }
}
