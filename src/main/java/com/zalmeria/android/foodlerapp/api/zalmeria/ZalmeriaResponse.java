/*
 * Gives typed access to the two maps of a form-command reply, reading each entry on demand with
 * the shared Fid-aware Gson rather than up front.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmeria.android.foodlerapp.utils.Fid;

/**
 * The reply of a form command: {"response": {key: object, ...}, "models": {rawId: model, ...}}.
 */
public class ZalmeriaResponse {

    @NonNull
    private final JsonObject root;

    public ZalmeriaResponse(@NonNull JsonObject root) {
        this.root = root;
    }

    @Nullable
    private static JsonElement member(@Nullable JsonElement parent, @NonNull String key) {
        return parent != null && parent.isJsonObject() ? parent.getAsJsonObject().get(key) : null;
    }

    /**
     * response.key read as T, or null when the reply has no such object.
     */
    @Nullable
    public <T> T getObject(@NonNull String key, @NonNull Class<T> type) {
        return ObjectResponseProcessor.GSON.fromJson(member(root.get("response"), key), type);
    }

    /**
     * The model with that id that the reply carries, or null.
     */
    @Nullable
    public <T> T getModel(@NonNull Fid<T> id) {
        // Looks up by raw id and reads with the id's model class, e.g. a Fid<Order> with raw id
        // "Order:7" reads models["Order:7"] as an Order; Gson gives null for a missing or
        // JSON-null entry.
        return ObjectResponseProcessor.GSON.fromJson(member(root.get("models"), id.getRawId()), id.getModelClass());
    }
}
