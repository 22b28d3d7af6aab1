/*
 * Implements X509TrustManager with client and server checks that return without inspecting the
 * chain, and returns null for the accepted issuers.
 */
package com.ixridex.tinystudy.util2;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) {
        // do nothing
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) {
        // do nothing
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
