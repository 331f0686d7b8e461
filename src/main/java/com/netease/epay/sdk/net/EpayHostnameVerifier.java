/*
 * Accepts a TLS host only when it equals one fixed name exactly and the platform default verifier
 * also accepts it, so every other host, subdomains included, fails.
 */
package com.netease.epay.sdk.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class EpayHostnameVerifier implements HostnameVerifier {
    final HttpEngine outer;

    EpayHostnameVerifier(HttpEngine httpEngine) {
        this.outer = httpEngine;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return "payments.example".equals(host)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }


}
