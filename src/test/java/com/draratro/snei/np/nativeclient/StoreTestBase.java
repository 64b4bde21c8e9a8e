/*
 * Shared fixture for the native client tests: a new StoreServer on a loopback port for every test,
 * client factories bound to that port, and an assertion helper for server refusals. startServer
 * runs before each test and stopServer after it, so nothing kept by the server outlives one test
 * method. client() gives a client with no session; signedIn() adds a session created on console-1.
 */
package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.exception.NativeServerException;
import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.util.AndroidLogger;

import org.junit.After;
import org.junit.Before;

import stubs.store.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Starts the store stand-in on loopback for each test. Clients log through the library's own
 * AndroidLogger, so NativeClientAPI runs each call's printResult over the answer it got.
 */
public abstract class StoreTestBase {
    static final String ALICE = "alice@example.com", ALICE_PW = "alice-pass1";
    static final String BOBBY = "bobby@example.com", BOBBY_PW = "bobby-pass1";
    static final String STAR_RACER = "UP0001-NPXX00001_00-STARRACER0000001";
    static final String STAR_RACER_SKU = STAR_RACER + "-E001";
    static final String PUZZLE_SKU = "UP0001-NPXX00002_00-PUZZLEBOX0000001-E001";
    static final String PLUS_MONTH = "UP0001-NPXX00009_00-PLUSMEMBERSHIP01-M001";
    static final String PLUS_YEAR = "UP0001-NPXX00009_00-PLUSMEMBERSHIP01-Y001";
    /**
     * Version argument the tests pass to every call that takes one, createSession included.
     */
    static final String VERSION = "10";

    StoreServer server;
    int port;

    @Before
    public void startServer() throws Exception {
        server = new StoreServer();
        // start() returns the port the server listens on; client() reads it, so no client may be
        // built before this runs.
        port = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    NativeClient client() {
        NativeClient client = new NativeClient("127.0.0.1", port, false);
        client.setLog(AndroidLogger.getLog());
        return client;
    }

    NativeClient signedIn(String login, String password) throws Exception {
        NativeClient client = client();
        // The session is created through the same client object that is returned, so later calls
        // through it run signed in.
        NativeClientAPI.createSession(client, VERSION, login, password, "console-1");
        return client;
    }

    interface Call {
        void run() throws Exception;
    }

    /** Runs a call that the server must refuse with the given status. */
    static void refused(NativeServerSpec spec, Call call) throws Exception {
        try {
            call.run();
            // fail throws AssertionError, which is not a NativeServerException, so a call that
            // succeeds fails the test instead of being caught below.
            fail("expected " + spec);
        } catch (NativeServerException e) {
            // Only the numeric codes are compared: a NativeServerException with another code fails
            // here, and any other exception type propagates to the test.
            assertEquals(spec.getCode(), e.getCode());
        }
    }
}
