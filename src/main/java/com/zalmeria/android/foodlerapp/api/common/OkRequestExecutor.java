/*
 * Turns a Request into an OkHttp call and hands back the reply body as a string. The one
 * OkHttpClient is built in the constructor with the given CookieJar and a disk cache, and every
 * execute reuses it, so cookies and cached replies are shared across calls. execute encodes
 * parameters by method, sends synchronously and checks the status only after reading the body.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends requests with OkHttp: GET parameters as a query string, POST parameters as a form body.
 */
public class OkRequestExecutor implements RequestExecutor {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the cap on the disk cache kept in the "http" folder
     * under cacheDir.
     */
    private static final long CACHE_SIZE_BYTES = 10 * 1024 * 1024;

    @NonNull
    private final OkHttpClient client;

    public OkRequestExecutor(@NonNull CookieJar cookieJar, @NonNull File cacheDir) {
        client = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .cache(new Cache(new File(cacheDir, "http"), CACHE_SIZE_BYTES))
                .build();
    }

    @NonNull
    @Override
    public String execute(@NonNull Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (request.method == Request.Method.GET) {
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(url.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                // A null parameter value is posted as an empty string, e.g. {note: null} sends
                // note= with nothing after it.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            builder.url(request.url).post(form.build());
        }
        // try-with-resources closes the Response, and with it the body's connection, on both the
        // return and the throw.
        try (Response response = client.newCall(builder.build()).execute()) {
            // The body is read before the status check so that the error message can carry the
            // server's text.
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException("Server error " + response.code() + ": " + body);
            }
            return body;
        }
    }
}
