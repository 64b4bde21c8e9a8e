/*
 * Runs a get_rating request: it builds an XML body listing the target ids, posts it over HTTP to
 * the host supplied by the RatingClient, and turns the XML reply into a list of RatingResult
 * objects. The client is given at construction, and execute fails with NOT_INITIALIZED if it is
 * null. Ids are sent through appendRegionToId and read back through removeRegionFromId. The
 * reply's result attribute goes to RatingClient.handleServerError before any rating is read. Parse
 * and format failures in the reply surface as RatingClientException.
 */
package com.draratro.snei.np.rating;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The executer for get_rating API
 * 
 */
public class ApiGetRating {

    private RatingClient mRatingClient = null;

    public ApiGetRating(RatingClient ratingClient) {
        super();
        
        mRatingClient = ratingClient;
    }

    /**
     * targetList must not be null, because createRequestMessage iterates it; an empty list sends
     * an empty list element.
     */
    public List<RatingResult> execute(
            final boolean detailFlag,
            final List<String> targetList)
                    throws RatingServerException, RatingClientException {

        if (mRatingClient == null) {
            throw new RatingClientException(RatingClientError.NOT_INITIALIZED);
        }

        // create message body
        final String messageBody = createRequestMessage(detailFlag, targetList);

        // build url
        String strUrl = "http://";
        // Builds a plain http URL from the client's FQDN plus the fixed get_rating path.
        strUrl += mRatingClient.retrieveServerFqdn();
        strUrl += "/rating/func/get_rating";

        // request http post
        return parseResult(mRatingClient.doHttpPost(strUrl, messageBody));
    }

    /**
     * Builds the request by string concatenation with CRLF line endings; for example, detailFlag
     * true and one id produce a detail element of true and a single rating line, whose target
     * carries the id with the region appended.
     */
    private String createRequestMessage(final boolean detailFlag, final List<String> idList) {

        String resultXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n";

        resultXml += "<nprating platform=\"android\"" +
                " sv=\"" + "8" + "\"" +
                ">\r\n";

        resultXml += "  <npcommid>" + "NPCOMMID_PLACEHOLDER" + "</npcommid>\r\n";

        String tmpFlag = "false";
        if (detailFlag) {
            tmpFlag = "true";
        }

        resultXml += "  <detail>" + tmpFlag + "</detail>\r\n";

        resultXml += "  <list>\r\n";

        for (String id : idList) {
            resultXml += "    <rating target=\"";
            resultXml += mRatingClient.appendRegionToId(id);
            resultXml += "\"/>\r\n";
        }

        resultXml += "  </list>\r\n";

        resultXml += "</nprating>\r\n";

        return resultXml;
    }

    private List<RatingResult> parseResult(final String resultString)
            throws RatingServerException, RatingClientException {

        List<RatingResult> resultList = new ArrayList<RatingResult>();

        try {
            DocumentBuilderFactory docBldrFctry = DocumentBuilderFactory.newInstance();
            try {
                // Rejects any DOCTYPE in the reply, so such a document fails with SAXException and
                // is reported as BAD_RESPONSE.
                docBldrFctry.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser; keep its defaults
            }
            DocumentBuilder docBldr = docBldrFctry.newDocumentBuilder();
            // getBytes uses the platform default charset to turn the reply back into bytes for the
            // parser.
            Document doc = docBldr.parse(new ByteArrayInputStream(resultString.getBytes()));

            // A reply without an nprating element makes item(0) null, and the NullPointerException
            // that follows is mapped to BAD_RESPONSE; a missing result attribute comes back as an
            // empty string, which the check below catches.
            Element root = (Element) doc.getElementsByTagName("nprating").item(0);

            final String result = root.getAttribute("result");
            if (result == null || result.length() == 0) {
                throw new RatingClientException(RatingClientError.BAD_RESPONSE);
            }

            RatingClient.handleServerError(result);

            // Searches the whole document, so every rating element at any depth becomes a result,
            // in document order.
            final NodeList ratingRsltList = doc.getElementsByTagName("rating");

            for (int rsltIdx = 0; rsltIdx < ratingRsltList.getLength(); rsltIdx++) {

                final Element ratingRslt = (Element) ratingRsltList.item(rsltIdx);

                final RatingResult ratingInfoRslt = new RatingResult();

                ratingInfoRslt.target = RatingClient.removeRegionFromId(
                        ratingRslt.getAttribute("target"));

                ratingInfoRslt.score =
                        ratingRslt.getAttribute("score");

                // A missing or non-integer total gives a NumberFormatException, which fails the
                // whole call with BAD_RESPONSE.
                ratingInfoRslt.totalCount =
                        Integer.parseInt(ratingRslt.getAttribute("total"));

                // Count elements map star to count, sorted by star in the TreeMap, and a repeated
                // star keeps the last value; when a rating has no count elements, this method
                // leaves starCount unset.
                final NodeList starcountList = ratingRslt.getElementsByTagName("count");

                if (starcountList.getLength() != 0) {
                    final TreeMap<Integer, Integer> starcountRslt = new TreeMap<Integer, Integer>();
                    for (int starIdx = 0; starIdx < starcountList.getLength(); starIdx++) {
                        final Element starRslt = (Element) starcountList.item(starIdx);
                        final int star = Integer.parseInt(starRslt.getAttribute("star"));
                        final int starCount = Integer.parseInt(starRslt.getTextContent());
                        starcountRslt.put(star, starCount);
                    }

                    ratingInfoRslt.starCount = starcountRslt;

                    resultList.add(ratingInfoRslt);
                } else {
                    resultList.add(ratingInfoRslt);
                }

            }
        } catch (NumberFormatException e) {
            throw new RatingClientException(RatingClientError.BAD_RESPONSE);
        } catch (NullPointerException e) {
            throw new RatingClientException(RatingClientError.BAD_RESPONSE);
        } catch (ParserConfigurationException e) {
            throw new RatingClientException(RatingClientError.INTERNAL_ERROR);
        } catch (SAXException e) {
            throw new RatingClientException(RatingClientError.BAD_RESPONSE);
        } catch (IOException e) {
            throw new RatingClientException(RatingClientError.BAD_RESPONSE);
        }

        return resultList;

    }



}
