/*
 * Supplies POST and a ZalmeriaResponseProcessor to subclasses, which give the path and the form
 * parameters.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;

/**
 * A command posted as a form, whose reply is a ZalmeriaResponse.
 */
public abstract class FormCommand implements CommandInterface<ZalmeriaResponse>, HttpParamsProvider {

    @NonNull
    @Override
    public Request.Method getMethod() {
        // OkRequestExecutor sends a POST's getParamsMap as a form body, with null values as empty
        // strings.
        return Request.Method.POST;
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        // A fresh processor is built on each call, holding this command.
        return new ZalmeriaResponseProcessor(this);
    }
}
