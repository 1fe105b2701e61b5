/*
 * Runs one CommandInterface end to end: asks ServerProvider for the current server, builds the URL
 * and parameters, logs the call, sends it through the RequestExecutor and passes the body to the
 * command's ResponseProcessor. The server is fetched on every call, so switching servers takes
 * effect on the next command.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.HttpParamsProvider;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one command to the current server and reads the reply with the command's processor.
 */
public class ZalmeriaApiImpl {

    private static final String TAG = "ZalmeriaApi";

    @NonNull
    private final RequestExecutor requestExecutor;
    @NonNull
    private final ServerProvider serverProvider;
    @NonNull
    private final ErrorService errorService;
    @NonNull
    private final ResponseHelper responseHelper;

    public ZalmeriaApiImpl(@NonNull RequestExecutor requestExecutor, @NonNull ServerProvider serverProvider, @NonNull ErrorService errorService, @NonNull ResponseHelper responseHelper) {
        this.requestExecutor = requestExecutor;
        this.serverProvider = serverProvider;
        this.errorService = errorService;
        this.responseHelper = responseHelper;
    }

    public <T> T execute(@NonNull CommandInterface<T> command) throws IOException {
        Server server = serverProvider.currentServer();
        String url = (server.secure ? "https://" : "http://") + server.hostName + command.getPath();
        // Commands that are not an HttpParamsProvider are sent with no parameters.
        Map<String, String> params = command instanceof HttpParamsProvider ? ((HttpParamsProvider) command).getParamsMap() : new HashMap<String, String>();
        errorService.log(TAG, command.getMethod() + " " + url);
        // A transport failure or a non-2xx reply throws IOException here, so the processor runs
        // only on a successful body.
        String body = requestExecutor.execute(new Request(command.getMethod(), url, params));
        return command.getProcessor().process(body);
    }
}
