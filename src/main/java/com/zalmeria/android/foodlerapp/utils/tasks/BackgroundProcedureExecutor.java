/*
 * Runs each submitted command on one daemon thread, in submission order. Before any command that
 * is not an AuthCommand, it checks the session and first runs CreateAnonCommand when there is no
 * user id yet. That step leaves a user id in the session, so only the first such command pays for
 * it. Errors from either step are logged with the command's path and rethrown inside the task.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaApiImpl;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.AuthCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CreateAnonCommand;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs commands one at a time on a background thread. A command that needs an account first gets
 * an anonymous one when the session has no user. Failures are logged and reach the caller through
 * the Future.
 */
public class BackgroundProcedureExecutor implements ProcedureExecutor {

    private static final String TAG = "ProcedureExecutor";

    @NonNull
    private final ZalmeriaApiImpl api;
    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final ServerSettings serverSettings;
    @NonNull
    private final DeviceRegistrationInfo deviceRegistrationInfo;
    @NonNull
    private final ErrorService errorService;
    /**
     * One thread keeps commands strictly ordered, so a command queued behind the first one sees
     * the user the first one created; the daemon flag lets the process exit while tasks are still
     * pending.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    public BackgroundProcedureExecutor(@NonNull ZalmeriaApiImpl api, @NonNull ZalmeriaSession session, @NonNull ServerSettings serverSettings, @NonNull DeviceRegistrationInfo deviceRegistrationInfo, @NonNull ErrorService errorService) {
        this.api = api;
        this.session = session;
        this.serverSettings = serverSettings;
        this.deviceRegistrationInfo = deviceRegistrationInfo;
        this.errorService = errorService;
    }

    @NonNull
    @Override
    public <T> Future<T> execute(@NonNull CommandInterface<T> command) {
        return executor.submit(() -> {
            try {
                // If the CreateAnon step fails, the command itself is skipped and the caller still
                // receives the exception.
                if (!(command instanceof AuthCommand) && session.getUserId() == null) {
                    api.execute(new CreateAnonCommand(deviceRegistrationInfo, session));
                }
                return api.execute(command);
            } catch (Exception e) {
                errorService.log(TAG, command.getPath() + " failed: " + e.getMessage());
                // Rethrowing makes Future.get throw an ExecutionException with this exception as
                // its cause.
                throw e;
            }
        });
    }
}
