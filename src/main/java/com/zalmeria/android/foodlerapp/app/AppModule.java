/*
 * Builds the application's shared services once and hands the same instances out through getters
 * for the life of the module. The constructor wires them in dependency order: preferences feed the
 * server provider and settings, a persisted cookie store backs the HTTP executor, and the session,
 * API implementation and procedure executor are layered on top, with errorService passed to
 * several of them. modelCache is shared between the response helper and the session, and the
 * push-received subject is given to the user data helper. The provide methods differ from the
 * getters in that each call builds a new object.
 */
package com.zalmeria.android.foodlerapp.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bugsnag.android.Client;
import com.zalmeria.android.foodlerapp.api.common.OkRequestExecutor;
import com.zalmeria.android.foodlerapp.api.common.PersistentCookieStore;
import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaApiImpl;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.ServerProvider;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.notifications.PushReceivedEvent;
import com.zalmeria.android.foodlerapp.notifications.gcm.GoogleCloudMessagingRegistrar;
import com.zalmeria.android.foodlerapp.ui.home.RecentLocationProvider;
import com.zalmeria.android.foodlerapp.ui.orders.UserDataHelper;
import com.zalmeria.android.foodlerapp.ui.restaurant.DriverRatingUpdatedEvent;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;
import com.zalmeria.android.foodlerapp.utils.DisplayInfo;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.GuidUtils;
import com.zalmeria.android.foodlerapp.utils.LogConfig;
import com.zalmeria.android.foodlerapp.utils.NetworkConnectivity;
import com.zalmeria.android.foodlerapp.utils.ResourcesStringProvider;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.tasks.BackgroundProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.JavaNetCookieJar;

public class AppModule {

    @NonNull private final NetworkConnectivity connectivity;
    @NonNull private final Application application;
    /**
     * Created as a field initializer and shared: the same instance goes to ResponseHelper and
     * ZalmeriaSession and is returned by getModelCache.
     */
    @NonNull private final ModelCache modelCache = new ModelCache();
    /**
     * Passed into UserPreferences and also exposed through getRecentLocationProvider, so both see
     * the same instance.
     */
    @NonNull private final RecentLocationProvider recentLocationProvider = new RecentLocationProvider();
    @NonNull private final ErrorService errorService;
    /**
     * The module holds these subjects and returns them unchanged; pushReceivedSubject is also
     * given to UserDataHelper, while driverRatingUpdatedSubject is reachable here only through its
     * getter.
     */
    @NonNull private final DataSubject<PushReceivedEvent> pushReceivedSubject = new DataSubject<>();
    @NonNull private final DataSubject<DriverRatingUpdatedEvent> driverRatingUpdatedSubject = new DataSubject<>();
    @NonNull private final ResponseHelper responseHelper;


    @NonNull private final UserPreferences userPreferences;
    @NonNull private final ServerProvider serverProvider;
    @NonNull private final ServerSettings serverSettings;
    @NonNull private final RequestExecutor requestExecutor;
    @NonNull private final GoogleCloudMessagingRegistrar googleCloudMessagingRegistrar;
    @NonNull private final NotificationService notificationService;
    @NonNull private final ZalmeriaSession zalmeriaSession;
    @NonNull private final ProcedureExecutor procedureExecutor;
    @NonNull private final DistributionUtils distributionUtils;
    @NonNull private final UserDataHelper userDataHelper;

    /**
     * Field initializers run before this body, so modelCache, recentLocationProvider and both
     * subjects already exist here. The order below follows the dependencies: errorService and
     * userPreferences must precede everything that takes them, and zalmeriaSession and
     * procedureExecutor must precede userDataHelper.
     */
    public AppModule(@NonNull Application applicationContext, @Nullable Client bugsnagClient, @NonNull LogConfig.Logger logger) {
        application = applicationContext;
        connectivity = new NetworkConnectivity(application);
        errorService = new ErrorService(bugsnagClient, logger);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
        userPreferences = new UserPreferences(prefs, recentLocationProvider);

        serverProvider = new ServerProvider(userPreferences);
        serverSettings = new ServerSettings(application, userPreferences);

        CookieStore persistentCookieStore = new PersistentCookieStore(application, errorService);
        // ACCEPT_ALL accepts cookies from any host; storage is delegated to persistentCookieStore.
        final CookieManager cookieManager = new CookieManager(persistentCookieStore, CookiePolicy.ACCEPT_ALL);
        // Installs the manager as the process-wide default CookieHandler, so java.net connections
        // made elsewhere in the process share the same cookies as OkHttp.
        CookieHandler.setDefault(cookieManager);
        // JavaNetCookieJar adapts the java.net CookieManager to OkHttp, which is how requests sent
        // through OkRequestExecutor read and write those cookies; the cache directory is passed to
        // it as well.
        JavaNetCookieJar cookieJar = new JavaNetCookieJar(cookieManager);
        requestExecutor = new OkRequestExecutor(cookieJar, application.getCacheDir());

        googleCloudMessagingRegistrar = new GoogleCloudMessagingRegistrar(application);
        notificationService = new NotificationService(application);
        responseHelper = new ResponseHelper(modelCache);
        // The session takes most of the earlier services, so it is created only after them; it
        // shares responseHelper and modelCache with the rest of the module.
        zalmeriaSession = new ZalmeriaSession(userPreferences, googleCloudMessagingRegistrar, notificationService, serverProvider, errorService, responseHelper, modelCache);
        // provideDeviceRegistrationInfo can run here because googleCloudMessagingRegistrar,
        // errorService and application are already assigned, and its map is not built until getMap
        // is called. The ZalmeriaApiImpl is held only inside this executor.
        procedureExecutor = new BackgroundProcedureExecutor(new ZalmeriaApiImpl(requestExecutor, serverProvider, errorService, responseHelper), zalmeriaSession, serverSettings, provideDeviceRegistrationInfo(), errorService);
        distributionUtils = new DistributionUtils(application);
        userDataHelper = new UserDataHelper(zalmeriaSession, procedureExecutor, errorService, responseHelper, pushReceivedSubject);
    }

    @NonNull
    public StringProvider provideStringProvider() {
        // Each call wraps the application in a new provider rather than returning a shared one.
        return new ResourcesStringProvider(application);
    }

    @NonNull
    public DateTimeFormatter provideDateTimeFormatter() {
        // Also built fresh on each call from the application context.
        return new DateTimeFormatter(application);
    }

    @NonNull
    public DeviceRegistrationInfo provideDeviceRegistrationInfo() {
        // getMap rebuilds the map on every call, so the push token, locale and guid reflect the
        // device at that moment, and the returned map is unmodifiable.
        return new DeviceRegistrationInfo() {
            @Override
            @NonNull
            public Map<String, String> getMap() {
                Map<String, String> deviceInfoMap = new HashMap<>();
                // osName combines the word Android with the numeric API level, while osVersion
                // holds the user-visible release string.
                deviceInfoMap.put("osName", "Android " + Build.VERSION.SDK_INT);
                deviceInfoMap.put("osVersion", Build.VERSION.RELEASE);

                deviceInfoMap.put("model", "Android");
                deviceInfoMap.put("hardware", Build.BRAND + " " + Build.MODEL);


                deviceInfoMap.put("locale", application.getResources().getConfiguration().locale.toString());

                // The pushToken entry is added only for a non-blank token, prefixed with
                // android-production and a colon; either way the outcome is logged.
                String token = googleCloudMessagingRegistrar.getToken();
                if (StringUtils.isNotBlank(token)) {
                    errorService.log(DeviceRegistrationInfo.class.getSimpleName(), "Push token found");
                    deviceInfoMap.put("pushToken", "android-production" + ":" + token);
                } else {
                    errorService.log(DeviceRegistrationInfo.class.getSimpleName(), "Push token not found");

                }

                String guid = GuidUtils.getGuid(application.getContentResolver());
                // guid is left out entirely when blank, so consumers must not assume the key
                // exists.
                if (StringUtils.isNotBlank(guid)) {
                    deviceInfoMap.put("guid", guid);
                }

                deviceInfoMap.put("idiom", DisplayInfo.isTabletSized(application.getResources()) ? "TABLET" : "PHONE");
                return Collections.unmodifiableMap(deviceInfoMap);
            }
        };
    }

    /**
     * The getters below return the single instances built in the constructor or field
     * initializers; none of them creates a new object.
     */
    @NonNull
    public RequestExecutor getRequestExecutor() {
        return requestExecutor;
    }

    @NonNull
    public ZalmeriaSession getZalmeriaSession() {
        return zalmeriaSession;
    }

    @NonNull
    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    @NonNull
    public ProcedureExecutor getProcedureExecutor() {
        return procedureExecutor;
    }

    @NonNull
    public ServerSettings getServerSettings() {
        return serverSettings;
    }

    @NonNull
    public ModelCache getModelCache() {
        return modelCache;
    }

    @NonNull
    public GoogleCloudMessagingRegistrar getGoogleCloudMessagingRegistrar() {
        return googleCloudMessagingRegistrar;
    }

    @NonNull
    public RecentLocationProvider getRecentLocationProvider() {
        return recentLocationProvider;
    }

    @NonNull
    public NotificationService getNotificationService() {
        return notificationService;
    }

    @NonNull
    public DistributionUtils getDistributionUtils() {
        return distributionUtils;
    }

    @NonNull
    public ServerProvider getServerProvider() {
        return serverProvider;
    }

    @NonNull
    public NetworkConnectivity getConnectivity() {
        return connectivity;
    }

    @NonNull
    public DataSubject<PushReceivedEvent> getPushReceivedSubject() {
        return pushReceivedSubject;
    }

    @NonNull
    public DataSubject<DriverRatingUpdatedEvent> getDriverRatingUpdatedSubject() {
        return driverRatingUpdatedSubject;
    }

    @NonNull
    public ErrorService getErrorService() {
        return errorService;
    }

    @NonNull
    public ResponseHelper getResponseHelper() {
        return responseHelper;
    }

    @NonNull
    public UserDataHelper getUserDataHelper() {
        return userDataHelper;
    }
}
