/*
 * Adapts the Apache HttpClient SSLSocketFactory so its sockets come from a TLS SSLContext built on
 * the platform's default trust managers. The constructor passes the given truststore to the
 * superclass, then separately initialises the context with default-algorithm trust managers backed
 * by the system CA store. Both createSocket overloads then take their sockets from that context.
 */
package com.symetor.sdk.core;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
    
    private SSLContext sslContext = SSLContext.getInstance ( "TLS" );
    
    public TrustAllSocketFactory ( KeyStore truststore ) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super ( truststore );
        TrustManagerFactory tmf = TrustManagerFactory.getInstance ( TrustManagerFactory.getDefaultAlgorithm() );
        tmf.init ( ( KeyStore ) null );
        
        // A null key-manager array means no client certificate is presented; a null SecureRandom
        // lets the context choose its default.
        sslContext.init ( null, tmf.getTrustManagers(), null );
    }

    @Override
    public Socket createSocket ( Socket socket, String host, int port, boolean autoClose ) throws IOException, UnknownHostException {
        SSLSocket sslSocket = ( SSLSocket ) sslContext.getSocketFactory().createSocket ( socket, host, port, autoClose );
        // Layered sockets are checked against the superclass's hostname verifier, which throws if
        // the host does not match the certificate.
        getHostnameVerifier().verify ( host, sslSocket );
        return sslSocket;
    }
 
    @Override
    public Socket createSocket() throws IOException {
        // Unconnected sockets are returned without a hostname check here.
        return sslContext.getSocketFactory().createSocket();
    }
}
