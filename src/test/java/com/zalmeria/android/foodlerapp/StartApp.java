/*
 * Boots the application under Robolectric, starts a ZalmeriaServerStub and points the app's server
 * provider at it, then runs one search through the app's own executor and prints each result. No
 * user exists yet, so the executor first creates an anonymous account, and the last line can print
 * that account's id and whether a password was kept.
 */
package com.zalmeria.android.foodlerapp;

import android.app.Application;

import com.zalmeria.android.foodlerapp.api.zalmeria.Server;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SearchCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.app.AppModule;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.stub.ZalmeriaServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/**
 * The app's start, run by Robolectric as the host (README): the app is created from the manifest,
 * then one search goes through its executor to the server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName());
        // Prints the log lines captured while the application was created, before any server call.
        ShadowLog.getLogs().forEach(log -> System.out.println("  log " + log.tag + ": " + log.msg));
        ZalmeriaServerStub stub = ZalmeriaServerStub.start();
        try {
            AppModule module = ZalmeriaApplication.component(app);
            // Plain, non-self-signed connection to the stub's host.
            module.getServerProvider().setCurrentServer(new Server(stub.hostName(), false, false));
            System.out.println("Server stand-in at " + module.getServerProvider().getDisambiguationString());
            // The search text can be changed with the query system property; it defaults to
            // noodle.
            String query = System.getProperty("query", "noodle");
            FindParameters parameters = new FindParameters();
            // Waits up to 20 seconds; a timeout or a command failure propagates and fails the run.
            for (RestaurantsResponse.Restaurant restaurant : module.getProcedureExecutor().execute(new SearchCommand(parameters, query))
                    .get(20, TimeUnit.SECONDS).restaurants) {
                System.out.println("  delivers, matching \"" + query + "\": " + restaurant.name + " (" + restaurant.id.getRawId() + ")");
            }
            System.out.println("Anonymous user " + module.getZalmeriaSession().getUserId().getRawId()
                    + ", password kept: " + (module.getZalmeriaSession().getPassword() != null));
        } finally {
            // Stops the stub even when the search or the printing throws.
            stub.stop();
        }
    }
}
