/*
 * Downloads an XML document, feeds it to a RevokeListParser, then parses the parser's decoded data
 * again and reports whether four availability dates came through in SdkInfo. The constructor sets
 * up one HTTP client that every fetch reuses. checkAvailability builds the URL from the service
 * environment, retries the download and parse once if parsing fails, and returns 0 only when every
 * step succeeds. The same RevokeListParser and SdkInfo serve both parses.
 */
package com.ralverio.psmdevassistant;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PssNsxAccess extends Activity {

    /**
     * Static, so all instances share it, and every checkAvailability call overwrites it with the
     * loaded service environment.
     */
    private static String region = "np";
    private DefaultHttpClient httpClient;
    /**
     * The same SdkInfo handed to RevokeListParser, so checkAvailability reads back what the parser
     * recorded.
     */
    private SdkInfo snxfs;
    private RevokeListParser rlp;

    public PssNsxAccess(SdkInfo sdkInfo) {
        // Falls back to an empty string so that a null model is not appended to the user agent as
        // text.
        final String devModel = (Build.MODEL == null) ? "" : Build.MODEL;
        new UtilityHolder();
        String UserAgentCustomized = "PSM DevAssistant 1.21.07 " + devModel;
        snxfs = sdkInfo;
        HttpParams params = new BasicHttpParams();
        // The 90 seconds apply to both the connect timeout and the socket read timeout, so a
        // stalled read can block the caller for that long.
        int connectionTimeoutMillis = 90 * 1000;
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutMillis);
        HttpConnectionParams.setSoTimeout(params, connectionTimeoutMillis);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(params, UserAgentCustomized);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", new SslSocketFactoryWrapper(), 443));
        // The thread-safe manager lets the single client serve requests made from different
        // threads.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(ccm, params);
        rlp = new RevokeListParser(sdkInfo);
    }

    /**
     * Runs the SAX parser over the whole string, with rlp as the handler. Returns 0 on success, or
     * -1 if parser setup, the XML itself or reading fails.
     */
    private int parseXml(RevokeListParser rlp, String xmlString) {
        int parse_ret = -1;
        ByteArrayInputStream a_stream = new ByteArrayInputStream(xmlString.getBytes());
        InputSource in_source = new InputSource(a_stream);
        SAXParserFactory factory;

        factory = SAXParserFactory.newInstance();
        try {
            SAXParser parser = factory.newSAXParser();
            parser.parse(in_source, rlp);
            parse_ret = 0;

        } catch (ParserConfigurationException e) {

        } catch (SAXException e2) {

        } catch (IOException e) {
        }
        return parse_ret;
    }

    /**
     * Performs a GET and returns the response body as a string. It returns null on an I/O error,
     * when there is no response, or when the entity is missing or cannot be read. The status code
     * is not examined.
     */
    private String fetchUrl(String p_string) {
        String return_string = null;
        HttpGet get = new HttpGet(p_string);

        // Replaces the calling thread's StrictMode policy with one that permits network access, so
        // a call from the main thread does not raise a network-on-main-thread violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);

        HttpResponse response = null;

        try {
            response = httpClient.execute(get);
            if (response != null) {
                StatusLine sl = response.getStatusLine();
            }
        } catch (ClientProtocolException e) {

        } catch (IOException e) {
            return return_string;
        } catch (Exception e) {
        }

        if (response == null) {
            return return_string;
        }

        HttpEntity entity = response.getEntity();
        String body = null;
        if (entity != null) {
            try {
                body = EntityUtils.toString(entity);
            } catch (ParseException e) {
            } catch (IOException e) {
            }
        }

        if (body != null) {
            return_string = body.toString();
        }
        return return_string;
    }

    /**
     * Returns 0 when the downloaded XML and its decoded payload both parse and none of the four
     * SdkInfo date fields is the text "null"; otherwise it returns -1. A missing or empty download
     * returns -1 without any parsing.
     */
    public final int checkAvailability(Context context) {
        int result = -1;
        VersionInfo.load(context);
        // VersionInfo.load must come first so that getServiceEnv reads what was loaded for this
        // context.
        region = VersionInfo.getServiceEnv();

        String low_layer_protocol = "https";
        String env = region;
        String sub_domain = "nsx";
        String cty_code = "sec";
        String cmd_code = "Xz78TMQ1Uf31VCYr";
        String data_type = "c";
        String prod_code = "NSXVID";
        String device_code = "PSS";
        String language_area_code = "VT";
        String content_code = "WW-GLOBAL";
        String extention = "xml";

        // The environment becomes the third host label. prod_code appears twice: once as a path
        // segment and once at the start of the file name, which then takes the device,
        // language-area, content and extension codes joined by dots.
        String url = low_layer_protocol +
                "://" + sub_domain +
                "." + cty_code +
                "." + env +
                ".dl.ralverio.net" +
                "/nsx" +
                "/" + cty_code +
                "/" + cmd_code +
                "/" + data_type +
                "/" + prod_code +
                "/" + prod_code +
                "-" + device_code +
                "." + language_area_code +
                "." + content_code +
                "." + extention;


        String xmlFile;
        xmlFile = fetchUrl(url);
        if (xmlFile != null && !xmlFile.isEmpty()) {
            int parse_result = parseXml(rlp, xmlFile); // parse xml file
            // A failed parse triggers exactly one new download and parse. A second failure, or an
            // empty second download, returns -1.
            if (parse_result != 0) {
                String xmlFile2 = fetchUrl(url);
                if (xmlFile2 != null && !xmlFile2.isEmpty()) {
                    parse_result = parseXml(rlp, xmlFile2);
                    if (parse_result != 0) {
                        return result;
                    }
                } else {
                    return result;
                }
            }

            // The payload left in rlp by the first parse is parsed as XML by the same handler, and
            // its results are then read from snxfs.
            parse_result = parseXml(rlp, rlp.getDecodedData());
            if (parse_result == 0) {
                // Each field is compared with the literal string "null"; a single match leaves
                // result at -1.
                if (!snxfs.getMtrlFrom().equals("null")
                        && !snxfs.getMtrlUntil().equals("null")
                        && !snxfs.getGameAvailableUntil().equals("null")
                        && !snxfs.getGameAvailableFrom().equals("null")) {
                    result = 0;
                }
            } else {
                return result;
            }
        }
        return result;
    }
}
