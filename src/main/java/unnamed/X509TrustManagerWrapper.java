/*
 * Implements X509TrustManager by passing each call unchanged to the manager it was built with, so
 * its results and any CertificateException are exactly the delegate's.
 */
package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Hands every check on to the trust manager built from the app's own certificates.
 */
public final class X509TrustManagerWrapper implements X509TrustManager {
    private final X509TrustManager delegate;

    /**
     * The delegate is not checked, so a null one surfaces as NullPointerException on the first
     * call.
     */
    public X509TrustManagerWrapper(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A CertificateException from the delegate propagates to the TLS layer, which then fails
        // the handshake.
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
