/*
 * Reads a whole reply body into a fixed class through a shared Gson that knows how to read Fid
 * ids; ZalmeriaResponse reuses the same GSON, so ids nested in form replies are read the same way.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the whole reply body as T.
 */
public class ObjectResponseProcessor<T> implements ResponseProcessor<T> {

    /**
     * The Gson set-up for server replies: a Fid field is read from its raw id string, typed by the
     * field's type argument, so "id": "Order:7" fills Fid&lt;Order&gt; id.
     */
    static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <A> TypeAdapter<A> create(Gson gson, TypeToken<A> type) {
            // Returning null tells Gson this factory does not handle the type, so every other
            // type, and a raw Fid with no type argument, falls back to Gson's own adapters.
            if (type.getRawType() != Fid.class || !(type.getType() instanceof ParameterizedType)) {
                return null;
            }
            // Fid has one type argument, and its raw class, e.g. Order for Fid<Order>, is what
            // each read Fid is tagged with.
            Type modelType = ((ParameterizedType) type.getType()).getActualTypeArguments()[0];
            final Class modelClass = TypeToken.get(modelType).getRawType();
            return (TypeAdapter<A>) new TypeAdapter<Fid>() {
                @Override
                public void write(JsonWriter out, Fid value) throws IOException {
                    // A null Fid is written as JSON null, otherwise as its raw id string.
                    out.value(value == null ? null : value.getRawId());
                }

                @Override
                public Fid read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // nextString also takes a JSON number, so "id": 7 gives the raw id "7"; an
                    // object or array here throws.
                    return new Fid(modelClass, in.nextString());
                }
            };
        }
    }).create();

    @NonNull
    private final Class<T> responseClass;

    public ObjectResponseProcessor(@NonNull Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public T process(@NonNull String body) {
        // Malformed JSON throws Gson's unchecked JsonSyntaxException, not an IOException.
        return GSON.fromJson(body, responseClass);
    }
}
