/*
 * Checks ApiGetRating end to end over HTTP on loopback: the score and count per target, the
 * optional per-star counts, and how server error codes, malformed answers, bad HTTP statuses and
 * refused connections map to RatingServerException or RatingClientException. A RatingServer is
 * made per test instance and stopped in tearDown together with the plain HttpServer that
 * assertClientError starts for hand-written answers.
 */
package com.draratro.snei.np.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import stubs.rating.RatingServer;

/** ApiGetRating against the rating server stand-in on loopback (no Android classes involved). */
public class ApiGetRatingTest {
    /**
     * Ratings stored under this title are found; ratings under any other title are not.
     */
    private static final String TITLE = "NPCOMMID_PLACEHOLDER"; // the npcommid ApiGetRating sends
    private final RatingServer server;
    private HttpServer other;

    /**
     * JUnit builds a new instance for every test method, so each test gets its own RatingServer.
     */
    public ApiGetRatingTest() throws Exception {
        server = new RatingServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // other is set only by tests that call assertClientError, so it can be null here.
        if (other != null) other.stop(0);
    }

    private ApiGetRating api(String fqdn) {
        return new ApiGetRating(new RatingClient(fqdn, "us"));
    }

    @Test
    public void ratingsOfSeveralTargetsWithAndWithoutDetail() throws Exception {
        server.rate(TITLE, "GAME0001_us", 5);
        server.rate(TITLE, "GAME0001_us", 4);
        server.rate(TITLE, "GAME0001_us", 5);
        server.rate(TITLE, "GAME0002_us", 2);
        // This rating is stored under the _jp suffix and is not counted for a client made with
        // region "us": GAME0001 totals three.
        server.rate(TITLE, "GAME0001_jp", 1);
        List<String> targets = Arrays.asList("GAME0001", "GAME0002", "GAME0003");

        List<RatingResult> plain = api(server.fqdn()).execute(false, targets);
        assertEquals(3, plain.size());
        assertEquals("GAME0001", plain.get(0).target);
        // The mean of 5, 4 and 5 is 14 / 3 = 4.666…, returned as a string with two decimals.
        assertEquals("4.67", plain.get(0).score);
        assertEquals(3, plain.get(0).totalCount);
        assertNull(plain.get(0).starCount);
        assertEquals("GAME0002", plain.get(1).target);
        assertEquals(1, plain.get(1).totalCount);
        // GAME0003 has no ratings and still gets an entry, with count zero, in the same position
        // as in the targets list.
        assertEquals(0, plain.get(2).totalCount);

        List<RatingResult> detail = api(server.fqdn()).execute(true, targets);
        // The star map prints in ascending key order with one entry per star value that occurs;
        // GAME0003, with no ratings, gets null even with detail.
        assertEquals("{4=1, 5=2}", detail.get(0).starCount.toString());
        assertEquals("{2=1}", detail.get(1).starCount.toString());
        assertNull(detail.get(2).starCount);
    }

    @Test
    public void serverErrorCodeComesBackAsRatingServerException() throws Exception {
        // Only another title has ratings, so the server answers TITLE with the title-not-found
        // result code, which becomes the exception message.
        server.rate("OTHER_TITLE", "GAME0001_us", 3);
        try {
            api(server.fqdn()).execute(false, Arrays.asList("GAME0001"));
            fail();
        } catch (RatingServerException e) {
            assertEquals("NP_FSR_TITLE_MASTER_NOT_FOUND", e.getMessage());
        }
    }

    @Test
    public void badAnswersComeBackAsRatingClientException() throws Exception {
        // A non-XML body, an unknown result code and a rating element carrying only a target all
        // count as BAD_RESPONSE, even with HTTP 200.
        assertClientError("BAD_RESPONSE", 200, "<html>busy</html>");
        assertClientError("BAD_RESPONSE", 200, "<nprating result=\"NOT_A_CODE\"/>");
        assertClientError("BAD_RESPONSE", 200, "<nprating result=\"OK\"><list><rating target=\"A_us\"/></list></nprating>");
        // A 500 is reported as SERVER_STATUS_CODE even though the body is a well-formed OK answer.
        assertClientError("SERVER_STATUS_CODE", 500, "<nprating result=\"OK\"/>");
        // A null body below keeps this stopped server, so the request goes to a port nothing
        // listens on any more.
        other.stop(0);
        assertClientError("NETWORK_CONNECTION", 0, null);
    }

    /** Answers one request with status and body from a plain loopback server. */
    private void assertClientError(String error, int status, String body) throws Exception {
        if (body != null) {
            // Each answer gets a new server on a fresh ephemeral port; the previous one is stopped
            // first.
            if (other != null) other.stop(0);
            other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            other.createContext("/", ex -> {
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(status, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            other.start();
        }
        try {
            api("127.0.0.1:" + other.getAddress().getPort()).execute(true, Arrays.asList("A"));
            fail(error);
        } catch (RatingClientException e) {
            assertEquals(error, e.getMessage());
        }
    }
}
