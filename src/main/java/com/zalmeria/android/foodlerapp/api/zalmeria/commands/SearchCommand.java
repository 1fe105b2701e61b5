/*
 * Describes a GET request to the search endpoint. The constructor stores the query text and the
 * find parameters, and getParamsMap turns both into request parameters. getProcessor supplies a
 * processor that reads the reply into a SearchResponse.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;

import java.util.HashMap;
import java.util.Map;

public class SearchCommand implements CommandInterface<SearchResponse>, HttpParamsProvider {
    @NonNull
    private final FindParameters parameters;
    @NonNull
    private final String query;

    @Override
    @NonNull
    public String getPath() {
        return "/api/v1/search";
    }

    @Override
    @NonNull
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    public SearchCommand(@NonNull FindParameters parameters, @NonNull String query) {
        this.parameters = parameters;
        this.query = query;
    }

    @Override
    public Map<String, String> getParamsMap() {
        // A new map is built on every call, so each request gets its own parameters and a caller
        // may change the result freely.
        Map<String, String> params = new HashMap<>();
        // The search text is added first under "q". The shared find parameters are then added to
        // the same map.
        params.put("q", query);
        FindParametersUtil.addHttpParameters(parameters, params);
        return params;
    }

    @Override
    @NonNull
    public ResponseProcessor<SearchResponse> getProcessor() {
        return new ObjectResponseProcessor<>(SearchResponse.class);
    }
}
