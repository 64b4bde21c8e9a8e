package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.exception.HttpResponseException;
import com.draratro.snei.np.nativeclient.exception.UndefinedServerException;
import com.draratro.snei.np.nativeclient.net.CustomSSLSocketFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Base class for NP Web client.
 * Use Apache HTTP Client to send http request and receive response regardless its type.
 * <p/>
 * To use a NativeClient object the user should only considers its public methods,
 * other protected and private methods are designed to support the public ones.
 */
public class NativeClient {
    //http header name of media info
    /**
     * X-MediaInformation: PS3/1920x1080
     */
    public static final Header X_MEDIA_INFORMATION_PS3 = new BasicHeader("X-MediaInformation", "PS3/1920x1080");

    /**
     * X-MediaInformation: PSP/480x272
     */
    public static final Header X_MEDIA_INFORMATION_PSP = new BasicHeader("X-MediaInformation", "PSP/480x272");

    /**
     * X-MediaInformation: PC/800x600
     */
    public static final Header X_MEDIA_INFORMATION_PC = new BasicHeader("X-MediaInformation", "PC/800x600");

    /**
     * X-MediaInformation: MG/800x600
     */
    public static final Header X_MEDIA_INFORMATION_MG = new BasicHeader("X-MediaInformation", "MG/800x600");

    /**
     * X-MediaInformation: XPERIA/480x854
     */
    public static final Header X_MEDIA_INFORMATION_XPERIA = new BasicHeader("X-MediaInformation", "XPERIA/480x854");

    /**
     * X-MediaInformation: PSP2/480x272
     */
    public static final Header X_MEDIA_INFORMATION_PSP2 = new BasicHeader("X-MediaInformation", "PSP2/480x272");
    /**
     * X-MediaInformation: ST/1280x800
     */
    public static final Header X_MEDIA_INFORMATION_SONYTABLET_S1 = new BasicHeader("X-MediaInformation", "ST/1280x800");
    /**
     * X-MediaInformation: ST/1024x960
     */
    public static final Header X_MEDIA_INFORMATION_SONYTABLET_S2 = new BasicHeader("X-MediaInformation", "ST/1024x960");
    //http client to send all requests
    HttpClient client = null;
    //host name of target server
    String hostname = null;

    //port number of target server
    int port = 0;

    //version number of client
    int version = 0;

    //indicate if https is used
    boolean useHttps = true;

    //log
    private Log log = null;

    /**
     * Sent as the User-Agent header on every POST. This class has no setter for it, so it stays
     * fixed per instance.
     */
    private String defaultUserAgent = "NP Client Lib/4.1.1";
    /**
     * http header name of "User-Agent"
     */
    protected final String USER_AGENT = "User-Agent";

    /**
     * X-MediaInformation header sent with every POST. init chooses it from the platform, and
     * setPlatformType replaces it.
     */
    private Header requestHeader = null;

    private ApiType type = null;
    /**
     * for Http Realm
     */
    private String username = null;
    private String password = null;
    private String realm = null;

    /**
     * default constructor
     *
     * @param hostname                target server
     * @param port                    target server port
     * @param type                    api type
     * @param platform                target client platform
     * @param connectionTimeout       default connection timeout
     * @param socketTimeout           default socket timeout
     * @param trustStore              trust store for the https socket factory
     * @throws KeyManagementException
     * @throws UnrecoverableKeyException
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     */
    public NativeClient(String hostname, int port, ApiType type, PlatformType platform, int connectionTimeout, int socketTimeout, KeyStore trustStore) throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        // The given trust store backs the https scheme. init resets useHttps from its argument, so
        // the plain-port check below must run after it.
        init(hostname, port, true, type, platform, params, new SSLSocketFactory(trustStore));
        // Ports 80 and 8080 switch URLs to plain http, even though an https scheme was registered.
        if (port == 80 || port == 8080) {
            useHttps = false;
        }
    }

    /**
     * default constructor
     *
     * @param hostname          target server
     * @param port              target server port
     * @param type              api type
     * @param platform          target client platform
     * @param connectionTimeout default connection timeout
     * @param socketTimeout     default socket timeout
     */
    public NativeClient(String hostname, int port, ApiType type, PlatformType platform, int connectionTimeout, int socketTimeout) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        // init stores https=true, so this override has to run afterwards or it would be lost.
        init(hostname, port, true, type, platform, params);
        if (port == 80 || port == 8080) {
            useHttps = false;
        }
    }

    /**
     * @param hostname    target server
     * @param port        target server port
     * @param https       Indicate if HTTPS is used
     * @param type        api type
     * @param platform    target client platform
     * @param connTimeout default connection timeout
     * @param soTimeout   default socket timeout
     */
    public NativeClient(String hostname, int port, boolean https, ApiType type, PlatformType platform, int connTimeout, int soTimeout) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
        init(hostname, port, https, type, platform, httpParams);
    }

    /**
     * httpParams may be null, in which case init uses empty defaults. The https flag is kept as
     * given, with no port check.
     */
    public NativeClient(String hostname, int port, boolean https, ApiType type, PlatformType platform, HttpParams httpParams) {
        init(hostname, port, https, type, platform, httpParams);
    }

    public NativeClient(String hostname, int port) {
        // Defaults to the STORE api. The PS3 platform and the port check come from the delegated
        // constructor.
        this(hostname, port, ApiType.STORE);
    }

    public NativeClient(String hostname, int port, ApiType type) {
        // Delegates with https=true and default params, then drops to http on port 80 or 8080.
        this(hostname, port, true, type, PlatformType.PS3, null);

        if (port == 80 || port == 8080) {
            useHttps = false;
        }
    }

    public NativeClient(String hostname, int port, ApiType type, PlatformType platform) {
        this(hostname, port, true, type, platform, null);

        if (port == 80 || port == 8080) {
            useHttps = false;
        }
    }

    public NativeClient(String hostname, int port, ApiType type, PlatformType platform, HttpParams httpParams) {
        this(hostname, port, true, type, platform, httpParams);

        if (port == 80 || port == 8080) {
            useHttps = false;
        }
    }

    public NativeClient(String hostname, int port, boolean https) {
        // The explicit https flag is honoured on any port. The api defaults to STORE and the
        // platform to PS3.
        this(hostname, port, https, ApiType.STORE, PlatformType.PS3, null);
    }


    public NativeClient(String hostname, int port, boolean https, ApiType type, PlatformType platform) {
        this(hostname, port, https, type, platform, null);
    }

    /**
     * init method to combine all constructors
     *
     * @param hostname
     * @param port
     * @param https
     * @param type
     * @param platform
     * @param httpParams
     */
    private void init(String hostname, int port, boolean https, ApiType type, PlatformType platform, HttpParams httpParams) {
        init(hostname, port, https, type, platform, httpParams, null);
    }

    /**
     * Basic init method
     *
     * @param hostname
     * @param port
     * @param https
     * @param type
     * @param platform
     * @param httpParams
     * @param slf        https socket factory, or null for the default one
     */
    private void init(String hostname, int port, boolean https, ApiType type, PlatformType platform, HttpParams httpParams, SSLSocketFactory slf) {
        this.hostname = hostname;
        this.port = port;
        this.useHttps = https;

        //Init connection manager to handler connection pooling.
        SchemeRegistry schreg = new SchemeRegistry();
        // Null params are replaced so that the connection manager and the client share one
        // non-null set.
        if (httpParams == null) {
            httpParams = new BasicHttpParams();
        }

        // Both schemes take the constructor port as their default port. https is registered only
        // when requested; http is always registered.
        if (https) {
            if (slf != null) {
                schreg.register(new Scheme("https", slf, port));
            } else {
                schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), port));
            }
        }
        schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port));

        // The pooled thread-safe manager lets concurrent requests share this client's connections.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schreg);
        client = new DefaultHttpClient(cm, httpParams);

        //init http request header
        this.type = type;

        // A null platform makes this switch throw NullPointerException. The default branch falls
        // back to PS3 for any enum value not listed.
        switch (platform) {
            case PS3:
                this.requestHeader = X_MEDIA_INFORMATION_PS3;
                break;
            case PSP:
                this.requestHeader = X_MEDIA_INFORMATION_PSP;
                break;
            case PC:
                this.requestHeader = X_MEDIA_INFORMATION_PC;
                break;
            case MG:
                this.requestHeader = X_MEDIA_INFORMATION_MG;
                break;
            case XPERIA:
                this.requestHeader = X_MEDIA_INFORMATION_XPERIA;
                break;
            case PSP2:
                this.requestHeader = X_MEDIA_INFORMATION_PSP2;
                break;
            case S1:
                this.requestHeader = X_MEDIA_INFORMATION_SONYTABLET_S1;
                break;
            case S2:
                this.requestHeader = X_MEDIA_INFORMATION_SONYTABLET_S2;
                break;
            default:
                this.requestHeader = X_MEDIA_INFORMATION_PS3;
                break;
        }
    }

    /**
     * Send post request.
     * Target server already set within constructor.
     *
     * @param params Post param
     * @return http response body
     * @throws NativeClientException   if any client error.
     * @throws HttpResponseException   http return code other than 200
     */
    public byte[] doPost(String path, Map<String, String> params) throws NativeClientException, UndefinedServerException, HttpResponseException {
        return doPost(hostname, path, params);
    }

    /**
     * Send post request to the given host.
     */
    public byte[] doPost(String host, String path, Map<String, String> params) throws NativeClientException, UndefinedServerException, HttpResponseException {
        return doPost(host, path, params, null);
    }


    /**
     * This method is for Http Realm only.
     *
     * @param realm    realm of the account
     * @param username username
     * @param password password
     */
    public void setHttpAuthCredential(String realm, String username, String password) {
        this.realm = realm;
        this.username = username;
        this.password = password;
    }


    /**
     * Sends params as a url-encoded form to the given host and path.
     * The body argument is not used.
     */
    public byte[] doPost(String host, String path, Map<String, String> params, String body) throws NativeClientException, UndefinedServerException, HttpResponseException {
        String url = "";

        if (useHttps) {
            url = "https://" + host;
        } else {
            url = "http://" + host;
        }
        if (port != 80 && port != 443) {
            url += ":" + port;
        }

        // path is appended as is, so it must begin with '/'. HttpPost parses the URL with
        // URI.create, so illegal characters fail with IllegalArgumentException.
        url += path;

        HttpPost post = new HttpPost(url);

        // Applies only when both username and password are set. The provider replaces any earlier
        // one on the shared client and stays for later calls; it matches only this host, port and
        // realm. client is always the DefaultHttpClient built in init.
        if (this.username != null && this.password != null) {
            BasicCredentialsProvider bcp = new BasicCredentialsProvider();
            bcp.setCredentials(new AuthScope(host, port, this.realm), new UsernamePasswordCredentials(this.username, this.password));
            ((DefaultHttpClient) client).setCredentialsProvider(bcp);
        }


        try {
            //Set Headers.
            post.setHeader(this.requestHeader);
            // setHeader replaces any earlier header of the same name, so each of these three is
            // sent once.
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            post.setHeader(USER_AGENT, this.defaultUserAgent);

            //Set body
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();

            // params must not be null; an empty map gives an empty form. Entries with null values
            // are dropped from the body but their keys are still logged. Values are never logged.
            for (String key : params.keySet()) {
                if (params.get(key) != null) {
                    parameters.add(new BasicNameValuePair(key, params.get(key)));
                }
                printDebug("Post param " + key);
            }
            // Names and values are percent-encoded as UTF-8, matching the charset declared in
            // Content-Type.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
            post.setEntity(entity);

            HttpResponse httpResponse = client.execute(post);

            // Any status but 200, including other 2xx codes, becomes an HttpResponseException
            // carrying the code. Headers are logged below only for 200 responses.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                printDebug("HTTP Error " + httpResponse.getStatusLine().getStatusCode());
                // The body is read to its end, so that the pooled connection is released.
                EntityUtils.consume(httpResponse.getEntity());
                throw new HttpResponseException("HTTPSTATUS", httpResponse.getStatusLine().getStatusCode());
            }

            //print all request headers, debug only
            for (Header header : post.getAllHeaders()) {
                printDebug("Request Header " + header.getName() + ":" + header.getValue());
            }

            //print all response headers
            for (Header header : httpResponse.getAllHeaders()) {
                printDebug("Response Header " + header.getName() + ":" + header.getValue());
            }

            // The whole response body is read into memory.
            return EntityUtils.toByteArray(httpResponse.getEntity());
        } catch (IOException e) {
            // I/O failures, including the connect and socket timeouts set at construction, are
            // wrapped in NativeClientException.
            throw new NativeClientException(e);
        }
    }

    /**
     * getType
     *
     * @return
     */
    public ApiType getType() {
        return type;
    }

    /**
     * setPlatformType
     */
    public void setPlatformType(PlatformType platformType) {
        // Same mapping as init. A null argument throws NullPointerException.
        switch (platformType) {
            case PS3:
                this.requestHeader = X_MEDIA_INFORMATION_PS3;
                break;
            case PSP:
                this.requestHeader = X_MEDIA_INFORMATION_PSP;
                break;
            case PC:
                this.requestHeader = X_MEDIA_INFORMATION_PC;
                break;
            case MG:
                this.requestHeader = X_MEDIA_INFORMATION_MG;
                break;
            case XPERIA:
                this.requestHeader = X_MEDIA_INFORMATION_XPERIA;
                break;
            case PSP2:
                this.requestHeader = X_MEDIA_INFORMATION_PSP2;
                break;
            case S1:
                this.requestHeader = X_MEDIA_INFORMATION_SONYTABLET_S1;
                break;
            case S2:
                this.requestHeader = X_MEDIA_INFORMATION_SONYTABLET_S2;
                break;
            default:
                this.requestHeader = X_MEDIA_INFORMATION_PS3;
                break;
        }
    }

    /**
     * @param xMediaInformation value of the X-MediaInformation header
     */
    public void setPlatformType(String xMediaInformation) {
        // The value is sent as given; nothing checks its form.
        this.requestHeader = new BasicHeader("X-MediaInformation", xMediaInformation);
    }


    /**
     * getVersion
     *
     * @return
     */
    public int getVersion() {
        return version;
    }

    /**
     * setVersion
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * setLog
     */
    public void setLog(Log log) {
        this.log = log;
    }

    /**
     * getLog
     *
     * @return Log
     */
    public Log getLog() {
        return this.log;
    }

    /**
     * printDebug
     *
     * @param message
     */
    public void printDebug(String message) {
        // Logging is optional. Without a Log, debug output is discarded.
        if (log != null) {
            log.debug(message);
        }
    }

    /**
     * Sets the ssl certification check
     *
     * @throws java.security.NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    public void ignoreSslCertificationVerification() throws NoSuchAlgorithmException, KeyManagementException {

        // No key managers are used, so no client certificate is presented.
        KeyManager km[] = null;
        TrustManager tm[];
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            tmf.init((KeyStore) null);
            tm = tmf.getTrustManagers();
        } catch (KeyStoreException kse) {
            throw new KeyManagementException(kse);
        }

        SSLContext context = SSLContext.getInstance("TLS");
        // A null SecureRandom lets the provider pick its default source.
        context.init(km, tm, null);

        LayeredSocketFactory sf;
        try {
            // Checked exceptions from the socket factory are rewrapped so that the method declares
            // only two exception types.
            sf = new CustomSSLSocketFactory(context);
        } catch (KeyStoreException kse) {
            throw new KeyManagementException(kse);
        } catch (UnrecoverableKeyException uke) {
            throw new KeyManagementException(uke);
        }
        // Registering under the name "https" replaces the scheme set up in init. Its default port
        // is fixed at 443, regardless of the constructor port.
        Scheme sch = new Scheme("https", sf, 443);
        client.getConnectionManager().getSchemeRegistry().register(sch);
    }

    /**
     * Enumerations
     */
    public enum PlatformType {
        PS3, PSP, PC, MG, XPERIA, PSP2, S1, S2
    }

    public enum ApiType {
        STORE, REG, CAM, UPGRADE, STORE_LEGACY, S2S
    }

    public enum ServiceEntity {
        /**
         * Each constant carries the URN string returned by getUrn.
         */
        NP("urn:service-entity:np"), PSN("urn:service-entity:psn"), BIVL_VIDEO(
                "urn:service-entity:bivlvideo"), MUSIC(
                "urn:service-entity:music"), MOBILE_VIDEO(
                "urn:service-entity:mobilevideo");

        String urn = null;

        private ServiceEntity(String urn) {
            this.urn = urn;
        }

        /**
         * getUrn
         */
        public String getUrn() {
            return this.urn;
        }
    }


}
