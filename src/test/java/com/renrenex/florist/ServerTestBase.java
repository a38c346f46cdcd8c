package com.renrenex.florist;

import org.junit.Before;
import org.junit.BeforeClass;

import server.FloristServer;

/**
 * Base of the tests that reach the server: the stand-in in stubs/server runs once per JVM on the
 * loopback port of surefire's florist.port (florist.server points the app at it), and is back at its
 * seed before each test.
 */
public abstract class ServerTestBase {

    protected static final int PORT = Integer.getInteger("florist.port", 18089);

    @BeforeClass
    public static void startServer() throws Exception {
        FloristServer.start(PORT);
    }

    @Before
    public void resetServer() {
        FloristServer.reset();
    }
}
