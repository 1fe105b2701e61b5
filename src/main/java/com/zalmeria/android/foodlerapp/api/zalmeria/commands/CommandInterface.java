/*
 * ZalmeriaApiImpl calls getPath, getMethod and getProcessor once per execute; a command that also
 * implements HttpParamsProvider supplies parameters.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;

/**
 * One server call: its path on the current server, its method, and how its reply is read.
 */
public interface CommandInterface<T> {
    @NonNull
    String getPath();

    @NonNull
    Request.Method getMethod();

    @NonNull
    ResponseProcessor<T> getProcessor();
}
