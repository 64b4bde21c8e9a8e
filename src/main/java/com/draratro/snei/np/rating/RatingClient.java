/*
 * Talks to a rating server. It holds the server's host and a region, maps target ids to and from
 * their region-suffixed form, posts XML bodies, and turns the server's result text into
 * exceptions. The two static helpers need no instance.
 */
package com.draratro.snei.np.rating;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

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
        // Appends "_" and the region: id "item7" with region "eu" gives "item7_eu".
        return id + REGION_SEPARATOR + mRegion;
    }

    public static String removeRegionFromId(final String id) {
        // Cuts at the last "_", so underscores inside the id survive: "a_b_eu" gives "a_b". An id
        // with no "_" comes back unchanged.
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

        try {
            final StringEntity entity = new StringEntity(messageBody, "UTF-8");
            // The declared charset matches the encoding the entity was built with.
            entity.setContentType("text/xml; charset=utf-8");
            final HttpPost post = new HttpPost(strUrl);
            post.setEntity(entity);

            // A new client is created for every post, so nothing is shared between calls.
            final HttpResponse httpResponse = new DefaultHttpClient().execute(post);
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                // The body of a non-200 answer is not read. This exception is not an IOException,
                // so the catch below lets it through unchanged.
                throw new RatingClientException(RatingClientError.SERVER_STATUS_CODE);
            }
            return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (IOException e) {
            // Any network or read failure becomes NETWORK_CONNECTION, and the IOException itself
            // is not kept.
            throw new RatingClientException(RatingClientError.NETWORK_CONNECTION);
        }
    }

    /**
     * Throws RatingServerException when result is one of the server's error codes.
     */
    public static void handleServerError(final String result)
            throws RatingServerException, RatingClientException {

        // The match is exact and case-sensitive: "OK" returns, but "ok" does not.
        if (RESULT_OK.equals(result)) {
            return;
        }

        final RatingServerResponseCode code;
        try {
            // valueOf needs the exact constant name. "NP_BANNED" becomes a RatingServerException,
            // while unknown text, including "", becomes BAD_RESPONSE. A null result throws
            // NullPointerException here, which is not caught.
            code = RatingServerResponseCode.valueOf(result);
        } catch (IllegalArgumentException e) {
            throw new RatingClientException(RatingClientError.BAD_RESPONSE);
        }
        throw new RatingServerException(code);
    }
}
