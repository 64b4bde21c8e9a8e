package com.ralverio.psmdevassistant;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public final class AcceptAllHostnameVerifier
implements X509HostnameVerifier
{
    @Override
    public final boolean verify(String host, SSLSession session)
    {
        return true;
    }
    
    @Override
    public final void verify(String host, X509Certificate cert)
    {
        return;
    }
    
    @Override
    public final void verify(String host, SSLSocket ssl)
    {
        return;
    }
    
    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts)
    {
        return;
    }
}
