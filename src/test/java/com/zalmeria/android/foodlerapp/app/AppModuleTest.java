/*
 * Robolectric tests of the app's start-up and of the AppModule it exposes. They cover start-up
 * logging, deleting the database on onCreate, the device registration map, and how choosing a
 * server changes the JVM-wide HTTPS hostname verifier. Log output is checked through ShadowLog.
 * The server test saves the default verifier first, because HttpsURLConnection state is shared.
 */
package com.zalmeria.android.foodlerapp.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.provider.Settings;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.Server;
import com.zalmeria.android.foodlerapp.api.zalmeria.ServerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppModuleTest {

    /**
     * Robolectric builds this application from the manifest, and the first test checks that it is
     * a MainZalmeriaApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Matches the tag exactly and the message only as a substring, across every log line captured
     * so far in the test.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.tag.equals(tag) && log.msg.contains(text));
    }

    @Test
    public void startLogsThroughErrorServiceAndDeletesTheDatabase() throws Exception {
        assertTrue(app instanceof MainZalmeriaApplication);
        assertTrue(logged("Zalmeria", "Application Started"));
        // The Client in com.bugsnag.android logs each breadcrumb under the "Bugsnag" tag, so this
        // shows the start message was also left as a breadcrumb.
        assertTrue(logged("Bugsnag", "Application Started"));

        // setup drives a plain Activity through create, start and resume, which the app's
        // lifecycle logging must report.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(logged("Lifecycle", "Activity onResume"));
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(logged("Memory", "onTrimMemory " + ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN));

        File database = app.getDatabasePath(app.getString(R.string.db_name));
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback.
        assertTrue(database.getParentFile().mkdirs() || database.getParentFile().isDirectory());
        // createNewFile returns false for an existing file, so the database file must be absent
        // here. The second onCreate must then delete the file just made.
        assertTrue(database.createNewFile());
        app.onCreate();
        assertFalse(database.exists());
    }

    @Test
    public void deviceInfoHoldsTokenAndGuidOnlyWhenPresent() {
        AppModule module = ZalmeriaApplication.component(app);
        // With no saved push token and no Android id, the map holds only the fixed device fields.
        // It also rejects writes.
        Map<String, String> bare = module.provideDeviceRegistrationInfo().getMap();
        assertEquals("Android 35", bare.get("osName"));
        assertEquals("Android", bare.get("model"));
        assertEquals("en_US", bare.get("locale"));
        assertEquals("PHONE", bare.get("idiom"));
        assertFalse(bare.containsKey("pushToken"));
        assertFalse(bare.containsKey("guid"));
        assertThrows(UnsupportedOperationException.class, () -> bare.put("model", "x"));

        // commit writes synchronously, so the next provideDeviceRegistrationInfo call sees the
        // token. That call builds a new map, with the "android-production:" prefix on the token
        // and ANDROID_ID as guid.
        app.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("token", "tok1").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        Map<String, String> full = module.provideDeviceRegistrationInfo().getMap();
        assertEquals("android-production:tok1", full.get("pushToken"));
        assertEquals("device-7", full.get("guid"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletScreenGivesTabletIdiom() {
        // The sw600dp qualifier gives the screen a smallest width of 600dp, which turns the idiom
        // into TABLET.
        assertEquals("TABLET", ZalmeriaApplication.component(app).provideDeviceRegistrationInfo().getMap().get("idiom"));
    }

    @Test
    public void chosenServerIsKeptAndTrustAllOnlyWhileSelfSigned() {
        AppModule module = ZalmeriaApplication.component(app);
        ServerProvider provider = module.getServerProvider();
        // Saved so the test can check that the very same default verifier object is put back
        // later.
        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // The provider starts on the production server instance itself, and that server gives no
        // disambiguation string.
        assertSame(ServerProvider.productionServer(), provider.currentServer());
        assertNull(provider.getDisambiguationString());

        // After the switch, the disambiguation string is this server's host and port, and the
        // default verifier accepts its host name even with a null session.
        provider.setCurrentServer(new Server("staging.test:8443", true, true));
        assertEquals("staging.test:8443", provider.getDisambiguationString());
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("staging.test", null));
        // Every method of this session throws SSLPeerUnverifiedException, and the verifier
        // installed for this server must reject another host presented with it.
        SSLSession unverified = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> {
                    throw new SSLPeerUnverifiedException("no certificate");
                });
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("anyhost", unverified));
        // Going back to production restores the saved verifier object and leaves no stored server
        // preference.
        provider.setCurrentServer(ServerProvider.productionServer());
        assertSame(ServerProvider.productionServer(), provider.currentServer());
        assertSame(defaultVerifier, HttpsURLConnection.getDefaultHostnameVerifier());
        assertNull(module.getUserPreferences().getServerPreference());

        Server qa = new Server("qa.test", false, false);
        // This server must leave the saved default verifier in place. A new ServerProvider over
        // the same preferences reloads it, and assertEquals requires only value equality between
        // the two Server objects.
        provider.setCurrentServer(qa);
        ServerProvider relaunched = new ServerProvider(module.getUserPreferences());
        assertEquals(qa, relaunched.currentServer());
        assertSame(defaultVerifier, HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
