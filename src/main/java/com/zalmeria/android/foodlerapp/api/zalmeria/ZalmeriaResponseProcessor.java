/*
 * Parses a form command's reply into a ZalmeriaResponse and calls onResponseCreated before
 * returning it, so a subclass can act on the reply before the caller sees it.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;

import com.google.gson.JsonParser;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;

/**
 * Builds the ZalmeriaResponse of a form command, then lets the command act on it.
 */
public class ZalmeriaResponseProcessor implements ResponseProcessor<ZalmeriaResponse> {

    @NonNull
    private final CommandInterface<ZalmeriaResponse> command;

    public ZalmeriaResponseProcessor(@NonNull CommandInterface<ZalmeriaResponse> command) {
        this.command = command;
    }

    @Override
    public ZalmeriaResponse process(@NonNull String body) {
        // Malformed JSON throws JsonSyntaxException, and a body that is not a JSON object throws
        // IllegalStateException; both are unchecked.
        ZalmeriaResponse zalmeriaResponse = new ZalmeriaResponse(JsonParser.parseString(body).getAsJsonObject());
        onResponseCreated(zalmeriaResponse);
        return zalmeriaResponse;
    }

    /**
     * Does nothing here; subclasses override it.
     */
    protected void onResponseCreated(@NonNull ZalmeriaResponse zalmeriaResponse) {
    }
}
