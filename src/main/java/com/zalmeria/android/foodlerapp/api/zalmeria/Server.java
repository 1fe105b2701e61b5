/*
 * Value type naming one server; ZalmeriaApiImpl builds each URL from secure and hostName, and
 * equals and hashCode compare all three fields, so two Servers with the same settings count as the
 * same.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;

/**
 * A server the app can talk to. hostName may carry a port, e.g. "127.0.0.1:8080".
 */
public class Server {

    @NonNull
    public final String hostName;
    /**
     * https when true, http otherwise.
     */
    public final boolean secure;
    public final boolean usesSelfSignedCertificate;

    public Server(@NonNull String hostName, boolean secure, boolean usesSelfSignedCertificate) {
        this.hostName = hostName;
        this.secure = secure;
        this.usesSelfSignedCertificate = usesSelfSignedCertificate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Server)) {
            return false;
        }
        Server that = (Server) o;
        return hostName.equals(that.hostName) && secure == that.secure && usesSelfSignedCertificate == that.usesSelfSignedCertificate;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in order with factor 31, e.g. secure true and self-signed false give (h
        // * 31 + 1) * 31, where h is hostName's hash.
        return (hostName.hashCode() * 31 + (secure ? 1 : 0)) * 31 + (usesSelfSignedCertificate ? 1 : 0);
    }
}
