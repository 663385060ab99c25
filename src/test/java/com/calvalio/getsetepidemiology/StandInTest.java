/*
 * Holds one StandInServer for a whole test class in a static field: @BeforeClass starts it,
 * @AfterClass stops it, and subclasses may swap it between tests.
 */
package com.calvalio.getsetepidemiology;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.StandInServer;

/** Base of the tests that talk to the app's server: the stand-in runs while the test class runs. */
public abstract class StandInTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
