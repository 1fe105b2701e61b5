/*
 * Gathers what user-data work depends on: the session, the command executor, the error logger, a
 * reply helper and the subject that carries push events. The constructor only stores them and no
 * method is declared, so these fields set the dependencies any added code works with.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.notifications.PushReceivedEvent;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class UserDataHelper {

    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final ProcedureExecutor procedureExecutor;
    @NonNull
    private final ErrorService errorService;
    @NonNull
    private final ResponseHelper responseHelper;
    /**
     * Kept as passed in, so it is the same subject instance that other holders of it publish to.
     */
    @NonNull
    private final DataSubject<PushReceivedEvent> pushReceivedSubject;

    public UserDataHelper(@NonNull ZalmeriaSession session, @NonNull ProcedureExecutor procedureExecutor, @NonNull ErrorService errorService, @NonNull ResponseHelper responseHelper, @NonNull DataSubject<PushReceivedEvent> pushReceivedSubject) {
        this.session = session;
        this.procedureExecutor = procedureExecutor;
        this.errorService = errorService;
        this.responseHelper = responseHelper;
        this.pushReceivedSubject = pushReceivedSubject;
    }
}
