/*
 * Picks the server the app talks to and, when a stored non-production server is marked as
 * self-signed, replaces the process-wide HttpsURLConnection defaults. After that replacement, only
 * that host's certificate chain and hostname skip the platform checks, and all other hosts keep
 * them. currentServer() resolves the choice lazily from UserPreferences and caches it.
 * setCurrentServer writes the preference and clears the cache, so the next currentServer() call
 * resolves again and reinstalls trust. The saved platform factory and verifier are shared state:
 * restoreDefaultTrust puts them back before every new resolution, so switching away from a
 * self-signed server returns HttpsURLConnection to platform behaviour.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.zalmeria.android.foodlerapp.utils.UserPreferences;

import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

public class ServerProvider {
    /**
     * Compared with equals in getDisambiguationString but by identity in setCurrentServer, where
     * it is stored as a null preference.
     */
    private static final Server PRODUCTION = new Server("www.zalmeria.com", true, false);

    @NonNull
    private final UserPreferences userPreferences;

    /**
     * Cache of the resolved server; null means the next currentServer() call must re-read the
     * preference and reset trust.
     */
    private Server currentServer = null;

    /**
     * Platform socket factory saved by trustAllCerts; while it is still null, restoreDefaultTrust
     * has nothing to put back and leaves the default untouched.
     */
    @Nullable
    private SSLSocketFactory defaultSSlSocketFactory;
    @Nullable
    private HostnameVerifier defaultHostnameVerifier;

    public ServerProvider(@NonNull UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    @Nullable
    public String getDisambiguationString() {
        // Null marks the production server; any other server yields its host name, which may carry
        // a ":port" suffix that trustAllCerts strips.
        return currentServer().equals(PRODUCTION) ? null : currentServer().hostName;
    }

    @NonNull
    public Server currentServer() {
        if (currentServer == null) {
            // Undo any override left by a previously selected server before resolving, so a switch
            // to production never keeps the relaxed checks.
            restoreDefaultTrust();
            final Server serverPreference = userPreferences.getServerPreference();
            if (serverPreference == null) {
                currentServer = productionServer();
            } else {
                currentServer = serverPreference;
                // Runs only after currentServer is assigned, because trustAllCerts reads
                // currentServer.hostName.
                if (currentServer.usesSelfSignedCertificate) {
                    trustAllCerts();
                }
            }
        }
        return currentServer;
    }

    @VisibleForTesting
    public void setCurrentServer(@NonNull Server server) {
        // Identity check: production is stored as a null preference so currentServer() falls back
        // to productionServer(); any other instance, even an equal one, is stored as given.
        if (server == PRODUCTION) {
            userPreferences.setCurrentServer(null);
        } else {
            userPreferences.setCurrentServer(server);
        }
        // Clearing the cache defers the preference read and the trust setup to the next
        // currentServer() call.
        currentServer = null;
    }

    @NonNull
    public static Server productionServer() {
        return PRODUCTION;
    }

    private void restoreDefaultTrust() {
        // Each reset is skipped until trustAllCerts has saved the platform value at least once.
        if (defaultSSlSocketFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSlSocketFactory);
        }
        if (defaultHostnameVerifier != null) {
            HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
        }
    }

    @SuppressLint({"TrulyRandom", "AllowAllHostnameVerifier", "TrustAllX509TrustManager", "BadHostnameVerifier"})
    private void trustAllCerts() {
        // Restoring first makes the values captured below the platform defaults rather than a
        // previous override, so repeated calls never wrap one override in another.
        restoreDefaultTrust();
        defaultSSlSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        // Only the self-signed server's host (without its port) skips the platform's checks
        final String selfSignedHost = currentServer.hostName.replaceFirst(":\\d+$", "");
        // Copied into a final local so the verifier below keeps calling the platform verifier even
        // after the field is reassigned.
        final HostnameVerifier platformHostnameVerifier = defaultHostnameVerifier;
        // All chains from hosts other than selfSignedHost are handed to this platform trust
        // manager.
        final X509ExtendedTrustManager platformTrustManager = platformTrustManager();

        // Create a trust manager that does not validate certificate chains from that host
        X509ExtendedTrustManager easyTrustManager = new X509ExtendedTrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            }

            // Without a socket or engine the peer host is unknown, so this form always defers to
            // the platform check.
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                platformTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
                // The peer host is read from the handshake session; a non-SSL socket or a missing
                // session falls through to the full platform check. For example, a stored hostName
                // "devhost:8443" gives selfSignedHost "devhost", which is matched here
                // case-insensitively.
                SSLSession session = socket instanceof SSLSocket ? ((SSLSocket) socket).getHandshakeSession() : null;
                if (session == null || !selfSignedHost.equalsIgnoreCase(session.getPeerHost())) {
                    platformTrustManager.checkServerTrusted(chain, authType, socket);
                }
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
                // Engine-based handshakes follow the same rule: only a peer host equal to
                // selfSignedHost skips chain validation.
                if (engine == null || !selfSignedHost.equalsIgnoreCase(engine.getPeerHost())) {
                    platformTrustManager.checkServerTrusted(chain, authType, engine);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

        };

        TrustManager[] trustAllCerts = new TrustManager[]{easyTrustManager};


        // Install the trust manager and hostname verifier that trust the self-signed host
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered, and the factory
            // from this context becomes the default for every later HttpsURLConnection.
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HostnameVerifier allHostsValid = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Only an exact case-insensitive match on the port-less host is accepted
                    // outright; every other hostname still goes through the verifier that was the
                    // default before the override.
                    return selfSignedHost.equalsIgnoreCase(hostname) || platformHostnameVerifier.verify(hostname, session);
                }
            };
            HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
        } catch (Exception e) {
            // A failure to build the context is rethrown unchecked and propagates out of
            // currentServer().
            throw new RuntimeException(e);
        }
    }

    @NonNull
    private static X509ExtendedTrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates;
            // any failure, including the cast below, is wrapped in a RuntimeException.
            factory.init((KeyStore) null);
            return (X509ExtendedTrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
