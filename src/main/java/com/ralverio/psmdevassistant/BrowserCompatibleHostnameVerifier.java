/*
 * X509HostnameVerifier that hands each of its four checks to the shared
 * BROWSER_COMPATIBLE_HOSTNAME_VERIFIER of the Apache HTTP library, so its host matching is exactly
 * that verifier's.
 */
package com.ralverio.psmdevassistant;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public final class BrowserCompatibleHostnameVerifier
implements X509HostnameVerifier
{
    @Override
    public final boolean verify(String host, SSLSession session)
    {
        // Returns false on a mismatch, where the other three overloads throw instead.
        return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, session);
    }
    
    @Override
    public final void verify(String host, X509Certificate cert) throws SSLException
    {
        // A host that is absent from the certificate's names throws SSLException; returning
        // normally means it matched.
        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cert);
    }
    
    @Override
    public final void verify(String host, SSLSocket ssl) throws IOException
    {
        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
    }
    
    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException
    {
        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
    }
}
