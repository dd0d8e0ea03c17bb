/*
 * Implements X509TrustManager by passing client and server chain checks to the platform's default
 * trust manager, which is looked up anew on each check. getAcceptedIssuers returns a new empty
 * array whatever the mode, so the stored mode changes no result.
 */
package app.attendance;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    public final int mode;
    
    public TrustAllManager(int mode) {
        this.mode = mode;
    }

    // 플랫폼 기본 신뢰 저장소의 TrustManager
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // The cast picks init(KeyStore) over the ManagerFactoryParameters overload; null asks
            // for the platform default trust store.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager found; if there is none, the method throws below.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wraps lookup errors such as an unknown algorithm in CertificateException, so the
            // throws clauses of the check methods cover them.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        switch (this.mode) {
            case 0:{
                X509Certificate[] issuers = new X509Certificate[0];
                return issuers;
            }
            default:{
                X509Certificate[] issuers = new X509Certificate[0];
                return issuers;
            }
        }
    }
}
