/*
 * Registers an anonymous user at /reg/CreateAnon.do by posting the device registration fields. The
 * CreateAnon block of the response then supplies the new user and generated password, which go
 * into the session given at construction. That update happens inside the response processor, so it
 * runs only once a response has been parsed.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.Map;

public class CreateAnonCommand extends FormCommand implements AuthCommand {
    @NonNull
    private final DeviceRegistrationInfo deviceRegistrationInfo;
    @NonNull
    private final ZalmeriaSession session;

    public CreateAnonCommand(@NonNull DeviceRegistrationInfo deviceRegistrationInfo, @NonNull ZalmeriaSession session) {
        this.deviceRegistrationInfo = deviceRegistrationInfo;
        this.session = session;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/reg/CreateAnon.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        // The form is exactly the device registration map, with no other fields added.
        return deviceRegistrationInfo.getMap();
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @Override
            protected void onResponseCreated(@NonNull ZalmeriaResponse zalmeriaResponse) {
                // If the response has no CreateAnon block, the model is null and the processor
                // does nothing, leaving the session unchanged.
                CreateAnonModel model = zalmeriaResponse.getObject("CreateAnon", CreateAnonModel.class);
                if (model != null) {
                    // Both the user id and the generated password must be non-blank; if either is
                    // blank, the whole response fails.
                    if (StringUtils.isBlank(model.user) || StringUtils.isBlank(model.genPassword)) {
                        throw new RuntimeException("Create anonymous user failed");
                    }
                    Fid<User> userId = new Fid<>(User.class, model.user);
                    // The user is looked up among the models carried in the same response, so the
                    // user record must arrive alongside the CreateAnon block.
                    User user = zalmeriaResponse.getModel(userId);
                    if (user == null) {
                        throw new RuntimeException("User model missing from CreateAnon response");
                    }
                    // Reached only after every check has passed, so the session never receives a
                    // user without its password.
                    session.updateSessionInfo(null, user, model.genPassword);
                }
            }
        };
    }


    //"response":{"CreateAnon":{"genPassword":"<generated-password>","user":"<user-id>","beta":true}}
    public static class CreateAnonModel {
        /**
         * Field names match the keys in the response shape shown above; the beta key has no field
         * here and is not kept.
         */
        public String genPassword;
        public String user;
    }
}
