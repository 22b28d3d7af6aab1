/*
 * Restores the process-wide HttpsURLConnection socket factory and hostname verifier to the values
 * captured when this class was first loaded.
 */
package com.ixridex.tinystudy.util2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class SslHelper {
    public static StackTraceElement getCallerElement() {
        // Index 4 counts a fixed number of frames above the logging call, so the result is correct
        // only when reached through Logger.logError or logWarning.
        return Thread.currentThread()
                .getStackTrace()[4];
    }

    private static final SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static void restoreDefaultSsl() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
    }
}
