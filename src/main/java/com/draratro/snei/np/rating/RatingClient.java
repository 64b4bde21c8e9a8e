package com.draratro.snei.np.rating;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The connection to a rating server
 * 
 */
public class RatingClient {

    /** the server's result for a request that succeeded */
    private static final String RESULT_OK = "OK";

    /** joins a target id and its region */
    private static final char REGION_SEPARATOR = '_';

    private String mServerFqdn = null;

    private String mRegion = null;

    /**
     * @param serverFqdn host[:port] of the rating server
     * @param region region appended to every target id
     */
    public RatingClient(String serverFqdn, String region) {
        super();

        mServerFqdn = serverFqdn;
        mRegion = region;
    }

    public String retrieveServerFqdn() {
        return mServerFqdn;
    }

    public String appendRegionToId(final String id) {
        return id + REGION_SEPARATOR + mRegion;
    }

    public static String removeRegionFromId(final String id) {
        final int pos = id.lastIndexOf(REGION_SEPARATOR);
        if (pos < 0) {
            return id;
        }
        return id.substring(0, pos);
    }

    /**
     * Posts the XML body to strUrl and returns the answer's body.
     */
    public String doHttpPost(final String strUrl, final String messageBody)
            throws RatingClientException {

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(strUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");

            final OutputStream out = conn.getOutputStream();
            out.write(messageBody.getBytes("UTF-8"));
            out.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RatingClientException(RatingClientError.SERVER_STATUS_CODE);
            }

            final InputStream in = conn.getInputStream();
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            final byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                body.write(buf, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new RatingClientException(RatingClientError.NETWORK_CONNECTION);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Throws RatingServerException when result is one of the server's error codes.
     */
    public static void handleServerError(final String result)
            throws RatingServerException, RatingClientException {

        if (RESULT_OK.equals(result)) {
            return;
        }

        final RatingServerResponseCode code;
        try {
            code = RatingServerResponseCode.valueOf(result);
        } catch (IllegalArgumentException e) {
            throw new RatingClientException(RatingClientError.BAD_RESPONSE);
        }
        throw new RatingServerException(code);
    }
}
