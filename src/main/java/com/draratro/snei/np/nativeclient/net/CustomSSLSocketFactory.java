/*
 * Builds TLS sockets for Apache HttpClient from an SSLContext passed in by the caller rather than
 * from the parent factory's own context. It still runs the parent's host name verifier on layered
 * sockets.
 */
package com.draratro.snei.np.nativeclient.net;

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

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CustomSSLSocketFactory extends SSLSocketFactory {

	private SSLContext context = null;

	public CustomSSLSocketFactory(SSLContext context)
			throws KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException {
		// The parent is given a null key store, and both socket methods below draw on the supplied
		// context instead.
		super((KeyStore) null);
		this.context = context;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// -1 marks an unspecified port, so the default HTTPS port 443 is used.
		if (port == -1) {
			port = 443;
		}
		SSLSocket sslSocket = (SSLSocket) context.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		// The parent's host name check, which a layered socket would otherwise skip.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket made by the supplied context's factory.
		return context.getSocketFactory().createSocket();
	}
}
