/*
 * The seam between the API layer and the HTTP library: ZalmeriaApiImpl depends on this and
 * OkRequestExecutor implements it.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.support.annotation.NonNull;

import java.io.IOException;

public interface RequestExecutor {
    /**
     * Sends the request and gives the reply body. A reply that is not 2xx throws an IOException
     * carrying the server's message.
     */
    @NonNull
    String execute(@NonNull Request request) throws IOException;
}
