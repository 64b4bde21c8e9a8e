/*
 * LayeredSocketFactory for Apache HttpClient that passes every call to the library's
 * SSLSocketFactory. Beyond switching that factory to the browser-compatible host name verifier, it
 * only changes the port of layered sockets.
 */
package com.ralverio.psmdevassistant;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * ssl 接続用 factory
 * setHostnameVerifier など ssl 固有の処理をする factory
 *
 */
public final class SslSocketFactoryWrapper
implements LayeredSocketFactory
{
    /** ssl factory instance */
    private final SSLSocketFactory wrappedFactory
        = SSLSocketFactory.getSocketFactory();
    /** create new instance */
    public SslSocketFactoryWrapper()
    {
        // Set in the constructor before any socket exists, so every connection made through this
        // wrapper checks host names with the browser-compatible rules.
        this.wrappedFactory.setHostnameVerifier(
            SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        return;
    } // constructor
    
    /**
     * The plain connect path passes the port through unchanged; only the layered createSocket
     * applies a default.
     */
    @Override public Socket connectSocket(final Socket sock,
            final String host, final int port, final InetAddress localAddr,
            int localPort, final HttpParams params) throws IOException
    {
        return this.wrappedFactory.connectSocket(sock, host, port, localAddr, localPort, params);
    }
    
    @Override public Socket createSocket() throws IOException
    {
        return this.wrappedFactory.createSocket();
    }
    
    @Override public Socket createSocket( final Socket socket, final String host,
        int port, boolean autoClose ) throws IOException
    {
        // A port of zero or below, for example -1 when a URL names none, becomes 443, the standard
        // HTTPS port.
        if(port <= 0) {
            port = 443; 
        }
        return this.wrappedFactory.createSocket(socket, host, port, autoClose);
    }
    
    @Override public boolean isSecure(final Socket sock) throws IllegalArgumentException
    {
        return this.wrappedFactory.isSecure(sock);
    }
}
