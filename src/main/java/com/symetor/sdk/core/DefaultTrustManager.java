/*
 * Wraps the platform's default X509 trust manager and installs it as the process-wide socket
 * factory for HttpsURLConnection. The constructor finds the first X509TrustManager produced by the
 * default TrustManagerFactory. The three check methods forward to it. installTrustAll builds a TLS
 * SSLContext around an instance and sets that context's factory as the default.
 */
package com.symetor.sdk.core;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 这个类是用来解决android访问https请求证书认证问题的
 */
public class DefaultTrustManager implements X509TrustManager {

	/**
	 * Holds the first X509TrustManager from the default factory; stays null if the factory yields
	 * none.
	 */
	X509TrustManager delegate;

	public DefaultTrustManager() throws Exception {

		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

		// A null KeyStore makes the factory use the system's default trusted CA certificates.
		tmf.init((KeyStore) null);

		TrustManager tms[] = tmf.getTrustManagers();

		for (int i = 0; i < tms.length; i++) {

			if (tms[i] instanceof X509TrustManager) {

				delegate = (X509TrustManager) tms[i];

				// Stops at the first match, so any later trust managers are ignored.
				return;
			}
		}

	}

	public static void installTrustAll() {
	    
        try {
            // Any exception, including one from the constructor, is caught below and only logged,
            // leaving the previous default socket factory in place.
            TrustManager[] tm = { new DefaultTrustManager() };

            SSLContext sslContext = SSLContext.getInstance ( "TLS" );
            sslContext.init ( null, tm, new SecureRandom() );
            if ( sslContext != null ) {
                // Only HttpsURLConnection instances created after this call pick up the new
                // factory.
                HttpsURLConnection.setDefaultSSLSocketFactory ( sslContext.getSocketFactory() );
            }
        }
        catch ( Exception e ) {
            Logger.error ( e.toString() );
        }
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType)

	throws CertificateException {

		delegate.checkClientTrusted(chain, authType);

	}

	public void checkServerTrusted(X509Certificate[] chain, String authType)

	throws CertificateException {

		delegate.checkServerTrusted(chain, authType);

	}

	public X509Certificate[] getAcceptedIssuers() {

		return delegate.getAcceptedIssuers();

	}

}
