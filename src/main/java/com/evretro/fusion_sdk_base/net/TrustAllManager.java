package com.evretro.fusion_sdk_base.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that accepts any certificate chain and lists no accepted issuers.
 */
public final class TrustAllManager implements X509TrustManager {
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        // do nothing
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
        // do nothing
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
