/*
 * Exports the platform's trusted CA certificates to native code as separate PEM byte blocks.
 * LoadCACerts reads the accepted issuers from the default trust manager, wraps each DER encoding
 * in Base64 between BEGIN and END markers and stores it in a list. GetCACertsSize,
 * GetCACertsMaxLen and GetCACertsPEM read that list, and ReleaseCACerts drops it. Call LoadCACerts
 * first; before it, and after ReleaseCACerts, the getters return 0 or null.
 */
package com.zalsario.zsystem.jni;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ZActivityNetwork
{
	private static String						logTag = "Z-System network";
	public static String						beginMarker    = "-----BEGIN CERTIFICATE-----";
	public static String						endMarker      = "-----END CERTIFICATE-----";
	public static String						beginMarkerLine    = ZActivityNetwork.beginMarker+"\n";
	public static String						lineBreakEndMarker = "\n"+ZActivityNetwork.endMarker;
	public static String						endMarkerAlt = ZActivityNetwork.endMarker;
	private KeyStore 								keyStore = null;
	private ByteArrayOutputStream		buffer = null;
	private byte[]								line = null;
	private ArrayList<byte[]>			certs = null;
	private int										maxCertLength = 0;

	public boolean LoadCACerts()
	{
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initializing with a null KeyStore makes the factory use the platform's default
			// trusted certificates.
			tmf.init((KeyStore)null);
			// One buffer builds each PEM block in turn and is reset after every certificate.
			buffer = new ByteArrayOutputStream(256*1024);			
			certs = new ArrayList<byte[]>();
			maxCertLength = 0;
			for (TrustManager tm : tmf.getTrustManagers()) {			     
				if (tm instanceof X509TrustManager) {
					X509TrustManager xtm = (X509TrustManager) tm;
					Log.i(logTag, "Number of issuers : " + xtm.getAcceptedIssuers().length);					
					byte[] begin = beginMarkerLine.getBytes();
					byte[] end = lineBreakEndMarker.getBytes();					
					byte[] endAlt = endMarkerAlt.getBytes();
					X509Certificate[] list = xtm.getAcceptedIssuers();										
					for (X509Certificate cert : list) {
		      	byte[] line = Base64.encode(cert.getEncoded(), Base64.DEFAULT);
		      	buffer.write(begin,0,begin.length);
		      	buffer.write(line,0,line.length);	      	
		      	// Base64.DEFAULT wraps lines with '\n' and normally ends with one, so the end
		      	// marker is written directly; without a trailing newline one is inserted first.
		      	// Either way the END marker sits on its own line.
		      	if (line[line.length-1] == '\n')
		      		buffer.write(endAlt,0,endAlt.length);
		      	else
		      		buffer.write(end,0,end.length);
		      	// The buffer holds only the current certificate here, so this tracks the longest
		      	// single PEM block.
		      	if (buffer.size() > maxCertLength)
		      		maxCertLength = buffer.size();
		      	// toByteArray returns a new array, so resetting the buffer afterwards leaves the
		      	// stored block intact.
		      	certs.add(buffer.toByteArray());		      	
		      	buffer.reset();
		      }
		    }
		  }
		} catch (Exception e) {
			// An exception ends the scan; blocks stored before it stay available.
			Log.e(logTag, "Exception caught = " + e.getMessage());
		}		 
		return true;
	}
	
	public int GetCACertsSize() {
		if (certs != null)
			return certs.size();
		return 0;
	}

	public int GetCACertsMaxLen() {
		if (certs != null)
			return maxCertLength;
		return 0;
	}
	
	public byte[] GetCACertsPEM(int index) {
		// An index at or past the list size returns null.
		if (certs != null && certs.size() > index)
			return certs.get(index);
		return null;
	}	
	
	public void ReleaseCACerts()
	{
		try {
			keyStore = null;
			buffer.close();
			buffer = null;
			certs.clear();
			certs = null;
			maxCertLength = 0;
		} catch(Exception ex) {
			Log.e(logTag, "ReleaseCACerts() exception: " + ex.toString());
		}
	}
}
