package com.priveria;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Serves the Priveria web server's answers on this machine; priveria.api points the app at it
 * before Robolectric creates PriveriaApplication.
 */
public abstract class MockServerTest {

    protected static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty("priveria.api", server.url("/api/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

}
