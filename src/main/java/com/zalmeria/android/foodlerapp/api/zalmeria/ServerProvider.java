package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.zalmeria.android.foodlerapp.utils.UserPreferences;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ServerProvider {
    private static final Server PRODUCTION = new Server("www.zalmeria.com", true, false);

    @NonNull
    private final UserPreferences userPreferences;

    private Server sCurrentServer = null;

    @Nullable
    private SSLSocketFactory defaultSSlSocketFactory;
    @Nullable
    private HostnameVerifier defaultHostnameVerifier;

    public ServerProvider(@NonNull UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    @Nullable
    public String getDisambiguationString() {
        return currentServer().equals(PRODUCTION) ? null : currentServer().hostName;
    }

    @NonNull
    public Server currentServer() {
        if (sCurrentServer == null) {
            restoreDefaultTrust();
            final Server serverPreference = userPreferences.getServerPreference();
            if (serverPreference == null) {
                sCurrentServer = productionServer();
            } else {
                sCurrentServer = serverPreference;
                if (sCurrentServer.usesSelfSignedCertificate) {
                    trustAllCerts();
                }
            }
        }
        return sCurrentServer;
    }

    @VisibleForTesting
    public void setCurrentServer(@NonNull Server server) {
        if (server == PRODUCTION) {
            userPreferences.setCurrentServer(null);
        } else {
            userPreferences.setCurrentServer(server);
        }
        sCurrentServer = null;
    }

    @NonNull
    public static Server productionServer() {
        return PRODUCTION;
    }

    private void restoreDefaultTrust() {
        if (defaultSSlSocketFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSlSocketFactory);
        }
        if (defaultHostnameVerifier != null) {
            HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
        }
    }

    @SuppressLint({"TrulyRandom", "AllowAllHostnameVerifier", "TrustAllX509TrustManager", "BadHostnameVerifier"})
    private void trustAllCerts() {
        restoreDefaultTrust();
        defaultSSlSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        // Create a trust manager that does not validate certificate chains
        X509TrustManager easyTrustManager = new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

        };

        TrustManager[] trustAllCerts = new TrustManager[]{easyTrustManager};


        // Install the all-trusting trust manager
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HostnameVerifier allHostsValid = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };
            HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
